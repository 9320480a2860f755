// Stand-in for the MSA OAID SDK (a device service, not served by any registry): only the members
// this SDK calls. See README, "Stand-ins".
package com.bun.supplier;

public interface IdSupplier {

    String getOAID();
}
