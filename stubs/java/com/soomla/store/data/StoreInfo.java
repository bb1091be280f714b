// Stand-in for the SOOMLA store's catalogue holder.
package com.soomla.store.data;

import com.soomla.store.IStoreAssets;
import com.soomla.store.domain.data.VirtualCurrencyPack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Catalogue given to StoreController.initialize. */
public class StoreInfo {

    private static List<VirtualCurrencyPack> sCurrencyPacks = new ArrayList<>();

    /** Replaces the catalogue with the packs of the given assets. */
    public static void setStoreAssets(IStoreAssets storeAssets) {
        sCurrencyPacks = new ArrayList<>(Arrays.asList(storeAssets.getVirtualCurrencyPacks()));
    }

    /** @return the currency packs, empty before initialize */
    public static List<VirtualCurrencyPack> getCurrencyPacks() {
        return sCurrencyPacks;
    }
}
