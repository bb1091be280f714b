/*
 * Supplies the SOOMLA store with six virtual currency packs, built once as static constants and
 * returned in order A to F by getVirtualCurrencyPacks. Each pack is given two identifier strings
 * and a price of 0.0. On Kindle, KindlePurchasingListener sets a price string on each store
 * currency pack whose product id matches an Amazon SKU.
 */
package jp.co.prilevia.brave;

import com.soomla.store.IStoreAssets;
import com.soomla.store.domain.data.VirtualCurrencyPack;

public class BraveFrontierStoreAssets implements IStoreAssets {

	public static final VirtualCurrencyPack A_PACK = new VirtualCurrencyPack(
			"",
			"",
			"jp.co.prilevia.bravefrontier.coin01",
			"jp.co.prilevia.brave.daiya1",
			0.0);

	public static final VirtualCurrencyPack B_PACK = new VirtualCurrencyPack(
			"",
			"" ,
			"jp.co.prilevia.bravefrontier.coin02",
			"jp.co.prilevia.brave.daiya5",
			0.0);

	public static final VirtualCurrencyPack C_PACK = new VirtualCurrencyPack(
			"",
			"",
			"jp.co.prilevia.bravefrontier.coin03",
			"jp.co.prilevia.brave.daiya12",
			0.0);

	public static final VirtualCurrencyPack D_PACK = new VirtualCurrencyPack(
			"",
			"" ,
			"jp.co.prilevia.bravefrontier.coin04",
			"jp.co.prilevia.brave.daiya24",
			0.0);

	public static final VirtualCurrencyPack E_PACK = new VirtualCurrencyPack(
			"",
			"" ,
			"jp.co.prilevia.bravefrontier.coin05",
			"jp.co.prilevia.brave.daiya50",
			0.0);

	public static final VirtualCurrencyPack F_PACK = new VirtualCurrencyPack(
			"",
			"" ,
			"jp.co.prilevia.bravefrontier.coin06",
			"jp.co.prilevia.brave.daiya100",
			0.0);

    @Override
	public VirtualCurrencyPack[] getVirtualCurrencyPacks() {
		// Each call builds a new array, but the array holds the same shared pack instances.
		return new VirtualCurrencyPack[] { A_PACK, B_PACK, C_PACK, D_PACK, E_PACK, F_PACK };
	}

}
