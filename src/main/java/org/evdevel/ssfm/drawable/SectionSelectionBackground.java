/*
 * A home background with core region 5 as its base, whose inherited rolling layer is replaced by
 * one built from region 6.
 */
package org.evdevel.ssfm.drawable;

import org.evdevel.ssfm.actor.Rolling;
import org.evdevel.ssfm.assets.LoadFightingAssets;

public class SectionSelectionBackground extends HomeBackgroud{

	public SectionSelectionBackground() {
		super(LoadFightingAssets.atlas_core.findRegion("5"));
		rolling = new Rolling(LoadFightingAssets.atlas_core.findRegion("6"),LoadFightingAssets.atlas_core.findRegion("6"),20, 960);
	}
}
