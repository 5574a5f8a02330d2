// Stand-in for Sophisticated Core's api.IStorageWrapper (host stub, not the real mod).
package net.p3pp3rf1y.sophisticatedcore.api;

public interface IStorageWrapper {
    void onContentsNbtUpdated();
}
