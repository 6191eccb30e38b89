/*
 * Lists 40 drawable resource ids in a single fixed array, read by position.
 */
package com.dalvoza.configs;

import com.dalvoza.R;

public class LevelConstants {
	/**
	 * Valid indexes run from 0 to 39, and any other index throws ArrayIndexOutOfBoundsException.
	 * Inserting or reordering an entry changes the image returned for every later index. Going by
	 * the resource names, the entries come in four runs of ten: attend icons, active catalog
	 * icons, norm catalog icons, then header icons.
	 */
	public static final int[] LEVEL_IMAG = { R.drawable.m_attend_active_norm,
			R.drawable.m_attend_active_hot, R.drawable.m_attend_active_new,
			R.drawable.m_attend_active_all, R.drawable.m_attend_active_tion,
			R.drawable.m_attend_active_free, R.drawable.m_attend_active_case,
			R.drawable.m_attend_active_parts,
			R.drawable.m_attend_active_blood, R.drawable.m_attend_active_travel,
			R.drawable.m_me_cata_active_bb, R.drawable.m_me_cata_active_ent,
			R.drawable.m_me_cata_active_kghd, R.drawable.m_me_cata_active_dpzx,
			R.drawable.m_me_cata_active_home, R.drawable.m_me_cata_active_wwz,
			R.drawable.m_me_cata_active_it, R.drawable.m_me_cata_active_wabg,
			R.drawable.m_me_cata_active_live, R.drawable.m_me_cata_active_jjg,
			R.drawable.m_me_cata_norm_11, R.drawable.m_me_cata_norm_22,
			R.drawable.m_me_cata_norm_33, R.drawable.m_me_cata_norm_44,
			R.drawable.m_me_cata_norm_55, R.drawable.m_me_cata_norm_66,
			R.drawable.m_me_cata_norm_77, R.drawable.m_me_cata_norm_88,
			R.drawable.m_me_cata_norm_99, R.drawable.m_me_cata_norm_110,
			R.drawable.m_index_headers_v2_account_kgw,
			R.drawable.m_index_headers_v2_account_xc,
			R.drawable.m_index_headers_v2_account_live,
			R.drawable.m_index_headers_v2_account_fc,
			R.drawable.m_index_headers_v2_account_zb,
			R.drawable.m_index_headers_v2_account_bagg,
			R.drawable.m_index_headers_v2_account_tion,
			R.drawable.m_index_headers_v2_account_ejz,
			R.drawable.m_index_headers_v2_account_yyp,
			R.drawable.m_index_headers_v2_account_jjg

	};

}
