// Stand-in for the SOOMLA store's catalogue interface.
package com.soomla.store;

import com.soomla.store.domain.data.VirtualCurrencyPack;

/** Catalogue of what the store sells. */
public interface IStoreAssets {

    /** @return the currency packs on sale */
    VirtualCurrencyPack[] getVirtualCurrencyPacks();
}
