/*
 * Callbacks for a popup's two choices: close it, or change to another.
 */
package com.quatatec.unitionadbase.widget.listener;

/**
 * 选择弹窗：关闭 / 换一个
 */
public interface SelectPickPopListener {

    void toClose();

    void toChangeAnother();
}
