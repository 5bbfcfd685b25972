/*
 * Builds four process-wide lists of vehicle-brand entries, grouped as China, Asia, Europe and
 * America. Each entry is a HashMap holding an Android drawable resource id under "icon" and two
 * string resource ids under "name" and "name_zh". addData is the entry point: for each of the four
 * public static lists that is still empty it calls the matching builder, so the first call fills
 * everything and later calls change nothing. The builders never create a new list; each appends
 * its entries straight onto its static field and returns that same field, which addData then
 * assigns back to itself. addData's empty checks are therefore what keep a list from getting
 * duplicates, and calling a builder directly on a filled list appends a second copy of every
 * entry.
 */
package com.mibevik.util;

import com.renvenix.x431frame.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state; every member is static, so the lists last as long as the class stays
 * loaded and are shared by every caller in the process.
 */
public class GetCarInfo {
	/**
	 * China entries, in the order getChinaImages appends them. Starts as an empty ArrayList so
	 * addData's size check sees zero on first use. Since the field is public and not final, any
	 * code can add to, clear or replace it, and addData rebuilds it only when it finds it empty
	 * again.
	 */
	public static List<HashMap<String, Object>> china = new ArrayList<HashMap<String,Object>>();
	/**
	 * Asia entries built by asia(). Same lifecycle as china: addData fills it once and refills it
	 * only if it has been emptied.
	 */
	public static List<HashMap<String, Object>> asiaLists = new ArrayList<HashMap<String,Object>>();
	/**
	 * Europe entries built by euro(). addData fills it only when it finds it empty.
	 */
	public static List<HashMap<String, Object>> euroLists = new ArrayList<HashMap<String,Object>>();
	/**
	 * America entries built by amer(). addData fills it only when it finds it empty.
	 */
	public static List<HashMap<String, Object>> amerLists = new ArrayList<HashMap<String,Object>>();
	
	/**
	 * Fills each of the four lists on demand. Each check is independent, so if a caller has
	 * cleared only euroLists, just euro() runs and the other three keep their contents. size() <=
	 * 0 acts as an emptiness test, since a list size is never negative. A list holding even one
	 * entry, from a build or from outside code, is left alone and is not topped up to its full
	 * set.
	 */
	public static void addData() {
		// Runs getChinaImages only while china is empty. Without this check a second addData call
		// would append every China entry again, turning 79 entries into 158.
		if(china.size() <= 0) {
			// getChinaImages appends to china itself and returns that same reference, so this
			// assignment leaves the field pointing at the list it already held. The visible effect
			// comes from the appends, not from the assignment.
			china = getChinaImages();
		}
		if(asiaLists.size() <= 0) {
			// The order of the four checks decides only the order in which the lists are filled.
			// No builder reads another list, so reordering the checks would not change any list's
			// contents.
			asiaLists = asia();
		}
		if(euroLists.size() <= 0) {
			// euro() adds to euroLists in place, so this assignment keeps the same list object.
			euroLists = euro();
		}
		if(amerLists.size() <= 0) {
			// Last step. After it returns, all four lists are non-empty, so an immediate second
			// addData call does nothing.
			amerLists = amer();
		}
	}
	/**
	 * Appends every China-group entry to the static china list and returns that list. It starts
	 * from whatever china already holds and clears nothing, so the result holds exactly the
	 * entries below only when china is empty on entry. With the 79 entries already present,
	 * another run leaves 158. Each entry is a fresh HashMap, so a caller that edits one map
	 * changes only that brand's entry.
	 */
	public static List<HashMap<String, Object>>getChinaImages(){
		// Every entry has the same three-key shape. "icon" maps to an R.drawable id, and "name"
		// and "name_zh" map to R.string ids, all stored as autoboxed Integer values. Code reading
		// an entry must cast to Integer and resolve the id through resources, because the map
		// never holds the text or image itself.
		HashMap<String, Object> car_alto = new HashMap<String, Object>();
		car_alto.put("icon", R.drawable.icon_alto);
		car_alto.put("name_zh", R.string.alto_cn);
		car_alto.put("name", R.string.alto);
		// Entries enter the list in the order they are added here, and that is the only ordering
		// the list has. Nothing sorts it afterwards, so moving a block changes that brand's
		// position for every reader.
		china.add(car_alto);
		HashMap<String, Object> car_aokesi = new HashMap<String, Object>();
		car_aokesi.put("icon", R.drawable.icon_aokesi);
		car_aokesi.put("name_zh", R.string.aokesi_cn);
		car_aokesi.put("name", R.string.aokesi);
		china.add(car_aokesi);
		HashMap<String, Object> car_baolong = new HashMap<String, Object>();
		car_baolong.put("icon", R.drawable.icon_baolong);
		car_baolong.put("name_zh", R.string.baolong_cn);
		car_baolong.put("name", R.string.baolong);
		china.add(car_baolong);
		HashMap<String, Object> car_beilv = new HashMap<String, Object>();
		car_beilv.put("icon", R.drawable.icon_beilv);
		// From this entry on, "name" is put before "name_zh". The order of puts does not matter to
		// a HashMap, so both styles produce equal maps.
		car_beilv.put("name", R.string.beilv);
		car_beilv.put("name_zh", R.string.beilv_cn);
		china.add(car_beilv);
		HashMap<String, Object> car_bjjeep = new HashMap<String, Object>();
		car_bjjeep.put("icon", R.drawable.icon_bjjeep);
		car_bjjeep.put("name", R.string.bjjeep);
		car_bjjeep.put("name_zh", R.string.bjjeep_cn);
		china.add(car_bjjeep);
		HashMap<String, Object> car_bjxd = new HashMap<String, Object>();
		car_bjxd.put("icon", R.drawable.icon_bjxd);
		car_bjxd.put("name", R.string.bjxd);
		car_bjxd.put("name_zh", R.string.bjxd_cn);
		china.add(car_bjxd);
		HashMap<String, Object> car_bqzz = new HashMap<String, Object>();
		car_bqzz.put("icon", R.drawable.icon_bqzz);
		car_bqzz.put("name", R.string.Bqzz);
		car_bqzz.put("name_zh", R.string.Bqzz_cn);
		china.add(car_bqzz);
		HashMap<String, Object> car_ca_suzuki = new HashMap<String, Object>();
		// ca_suzuki and the next entry, chsuzuki, both use icon_chsuzuki and differ only in their
		// string ids, so the two cannot be told apart by icon alone.
		car_ca_suzuki.put("icon", R.drawable.icon_chsuzuki);
		car_ca_suzuki.put("name", R.string.ca_suzuki);
		car_ca_suzuki.put("name_zh", R.string.ca_suzuki_cn);
		china.add(car_ca_suzuki);
		HashMap<String, Object> car_chsuzuki = new HashMap<String, Object>();
		car_chsuzuki.put("icon", R.drawable.icon_chsuzuki);
		car_chsuzuki.put("name", R.string.chsuzuki);
		car_chsuzuki.put("name_zh", R.string.chsuzuki_cn);
		china.add(car_chsuzuki);
		HashMap<String, Object> car_changan = new HashMap<String, Object>();
		car_changan.put("icon", R.drawable.icon_changan);
		car_changan.put("name", R.string.changan);
		car_changan.put("name_zh", R.string.changan_cn);
		china.add(car_changan);
		HashMap<String, Object> car_changcheng = new HashMap<String, Object>();
		car_changcheng.put("icon", R.drawable.icon_changcheng);
		car_changcheng.put("name", R.string.changcheng);
		car_changcheng.put("name_zh", R.string.changcheng_cn);
		china.add(car_changcheng);
		HashMap<String, Object> car_changfeng = new HashMap<String, Object>();
		car_changfeng.put("icon", R.drawable.icon_changfeng);
		car_changfeng.put("name", R.string.changfeng);
		car_changfeng.put("name_zh", R.string.changfeng_cn);
		china.add(car_changfeng);
		HashMap<String, Object> car_changhe = new HashMap<String, Object>();
		car_changhe.put("icon", R.drawable.icon_changhe);
		car_changhe.put("name", R.string.changhe);
		car_changhe.put("name_zh", R.string.changhe_cn);
		china.add(car_changhe);
		HashMap<String, Object> car_chinaford = new HashMap<String, Object>();
		car_chinaford.put("icon", R.drawable.icon_changanford);
		car_chinaford.put("name", R.string.chinaford);
		car_chinaford.put("name_zh", R.string.chinaford_cn);
		china.add(car_chinaford);
		// An entry's icon id does not always share its key stem. Here china_toyota uses
		// icon_tjtoyota, and below dadi pairs with icon_cadi and df_citroen with icon_fukang.
		// Match an entry to a brand by its string ids, not by its drawable.
		HashMap<String, Object> car_china_toyota = new HashMap<String, Object>();
		car_china_toyota.put("icon", R.drawable.icon_tjtoyota);
		car_china_toyota.put("name", R.string.china_toyota);
		car_china_toyota.put("name_zh", R.string.china_toyota_cn);
		china.add(car_china_toyota);
		HashMap<String, Object> car_cqisuzu = new HashMap<String, Object>();
		car_cqisuzu.put("icon", R.drawable.icon_cqisuzu);
		car_cqisuzu.put("name", R.string.cqisuzu);
		car_cqisuzu.put("name_zh", R.string.cqisuzu_cn);
		china.add(car_cqisuzu);
		HashMap<String, Object> car_dadi = new HashMap<String, Object>();
		car_dadi.put("icon", R.drawable.icon_cadi);
		car_dadi.put("name", R.string.dadi);
		car_dadi.put("name_zh", R.string.dadi_cn);
		china.add(car_dadi);
		HashMap<String, Object> car_df_citroen = new HashMap<String, Object>();
		car_df_citroen.put("icon", R.drawable.icon_fukang);
		car_df_citroen.put("name", R.string.df_citroen);
		car_df_citroen.put("name_zh", R.string.df_citroen_cn);
		china.add(car_df_citroen);
		HashMap<String, Object> car_dfhonda = new HashMap<String, Object>();
		car_dfhonda.put("icon", R.drawable.icon_dfhonda);
		car_dfhonda.put("name", R.string.dfhonda);
		car_dfhonda.put("name_zh", R.string.dfhonda_cn);
		china.add(car_dfhonda);
		HashMap<String, Object> car_dfnissan = new HashMap<String, Object>();
		car_dfnissan.put("icon", R.drawable.icon_dfnissan);
		car_dfnissan.put("name", R.string.dfnissan);
		car_dfnissan.put("name_zh", R.string.dfnissan_cn);
		china.add(car_dfnissan);
		HashMap<String, Object> car_dfpeugeot = new HashMap<String, Object>();
		car_dfpeugeot.put("icon", R.drawable.icon_dfpeugeot);
		car_dfpeugeot.put("name", R.string.dfpeugeot);
		car_dfpeugeot.put("name_zh", R.string.dfpeugeot_cn);
		china.add(car_dfpeugeot);
		HashMap<String, Object> car_df_yueda = new HashMap<String, Object>();
		car_df_yueda.put("icon", R.drawable.icon_yueda);
		car_df_yueda.put("name", R.string.df_yueda);
		car_df_yueda.put("name_zh", R.string.df_yueda_cn);
		china.add(car_df_yueda);
		HashMap<String, Object> car_dfcng_ty = new HashMap<String, Object>();
		car_dfcng_ty.put("icon", R.drawable.icon_dfcng_ty);
		car_dfcng_ty.put("name", R.string.dfcng_ty);
		car_dfcng_ty.put("name_zh", R.string.dfcng_ty_cn);
		china.add(car_dfcng_ty);
		HashMap<String, Object> car_dfxk = new HashMap<String, Object>();
		car_dfxk.put("icon", R.drawable.icon_dfxk);
		car_dfxk.put("name", R.string.dfxk);
		car_dfxk.put("name_zh", R.string.dfxk_cn);
		china.add(car_dfxk);
		HashMap<String, Object> car_dongnan = new HashMap<String, Object>();
		car_dongnan.put("icon", R.drawable.icon_dongnan);
		car_dongnan.put("name", R.string.dongnan);
		car_dongnan.put("name_zh", R.string.dongnan_cn);
		china.add(car_dongnan);
		HashMap<String, Object> car_eobd2 = new HashMap<String, Object>();
		car_eobd2.put("icon", R.drawable.icon_eobd2);
		car_eobd2.put("name", R.string.eobd2);
		car_eobd2.put("name_zh", R.string.eobd2_cn);
		china.add(car_eobd2);
		HashMap<String, Object> car_faw_mazda = new HashMap<String, Object>();
		car_faw_mazda.put("icon", R.drawable.icon_hmazda_zy);
		car_faw_mazda.put("name", R.string.faw_mazda);
		car_faw_mazda.put("name_zh", R.string.faw_mazda_cn);
		china.add(car_faw_mazda);
		// faw_vw uses icon_shvw, the same drawable the sh_vw entry further down uses.
		HashMap<String, Object> car_faw_vw = new HashMap<String, Object>();
		car_faw_vw.put("icon", R.drawable.icon_shvw);
		car_faw_vw.put("name", R.string.faw_vw);
		car_faw_vw.put("name_zh", R.string.faw_vw_cn);
		china.add(car_faw_vw);
		HashMap<String, Object> car_faw_ef = new HashMap<String, Object>();
		car_faw_ef.put("icon", R.drawable.icon_yqef);
		car_faw_ef.put("name", R.string.faw_ef);
		car_faw_ef.put("name_zh", R.string.faw_ef_cn);
		china.add(car_faw_ef);
		HashMap<String, Object> car_faw_ht = new HashMap<String, Object>();
		car_faw_ht.put("icon", R.drawable.icon_yqhtty);
		car_faw_ht.put("name", R.string.faw_ht);
		car_faw_ht.put("name_zh", R.string.faw_ht_cn);
		china.add(car_faw_ht);
		HashMap<String, Object> car_fudi = new HashMap<String, Object>();
		car_fudi.put("icon", R.drawable.icon_fudi);
		car_fudi.put("name", R.string.fudi);
		car_fudi.put("name_zh", R.string.fudi_cn);
		china.add(car_fudi);
		HashMap<String, Object> car_fuqi = new HashMap<String, Object>();
		car_fuqi.put("icon", R.drawable.icon_fuqi);
		car_fuqi.put("name", R.string.fuqi);
		car_fuqi.put("name_zh", R.string.fuqi_cn);
		china.add(car_fuqi);
		HashMap<String, Object> car_futian = new HashMap<String, Object>();
		car_futian.put("icon", R.drawable.icon_futian);
		car_futian.put("name", R.string.futian);
		car_futian.put("name_zh", R.string.futian_cn);
		china.add(car_futian);
		HashMap<String, Object> car_fuzhou = new HashMap<String, Object>();
		car_fuzhou.put("icon", R.drawable.icon_fzqiche);
		car_fuzhou.put("name", R.string.fuzhou);
		car_fuzhou.put("name_zh", R.string.fuzhou_cn);
		china.add(car_fuzhou);
		HashMap<String, Object> car_fz_mazid = new HashMap<String, Object>();
		car_fz_mazid.put("icon", R.drawable.icon_fzmazda);
		car_fz_mazid.put("name", R.string.fz_mazid);
		car_fz_mazid.put("name_zh", R.string.fz_mazid_cn);
		china.add(car_fz_mazid);
		HashMap<String, Object> car_gaig = new HashMap<String, Object>();
		car_gaig.put("icon", R.drawable.icon_yangcheng);
		car_gaig.put("name", R.string.gaig);
		car_gaig.put("name_zh", R.string.gaig_cn);
		china.add(car_gaig);
		HashMap<String, Object> car_geely = new HashMap<String, Object>();
		car_geely.put("icon", R.drawable.icon_haoqing);
		car_geely.put("name", R.string.geely);
		car_geely.put("name_zh", R.string.geely_cn);
		china.add(car_geely);
		// gonow is paired with icon_jiao, another drawable whose name does not follow the entry's
		// stem.
		HashMap<String, Object> car_gonow = new HashMap<String, Object>();
		car_gonow.put("icon", R.drawable.icon_jiao);
		car_gonow.put("name", R.string.gonow);
		car_gonow.put("name_zh", R.string.gonow_cn);
		china.add(car_gonow);
		HashMap<String, Object> car_gz_honda = new HashMap<String, Object>();
		car_gz_honda.put("icon", R.drawable.icon_gzhonda);
		car_gz_honda.put("name", R.string.gz_honda);
		car_gz_honda.put("name_zh", R.string.gz_honda_cn);
		china.add(car_gz_honda);
		HashMap<String, Object> car_hafei = new HashMap<String, Object>();
		car_hafei.put("icon", R.drawable.icon_hafei);
		car_hafei.put("name", R.string.hafei);
		car_hafei.put("name_zh", R.string.hafei_cn);
		china.add(car_hafei);
		HashMap<String, Object> car_hbqc = new HashMap<String, Object>();
		car_hbqc.put("icon", R.drawable.icon_hbqc);
		car_hbqc.put("name", R.string.hbqc);
		car_hbqc.put("name_zh", R.string.hbqc_cn);
		china.add(car_hbqc);
		HashMap<String, Object> car_hc_bmw = new HashMap<String, Object>();
		car_hc_bmw.put("icon", R.drawable.icon_hcbmw);
		car_hc_bmw.put("name", R.string.hc_bmw);
		car_hc_bmw.put("name_zh", R.string.hc_bmw_cn);
		china.add(car_hc_bmw);
		HashMap<String, Object> car_heibao = new HashMap<String, Object>();
		car_heibao.put("icon", R.drawable.icon_heibao);
		car_heibao.put("name", R.string.heibao);
		car_heibao.put("name_zh", R.string.heibao_cn);
		china.add(car_heibao);
		HashMap<String, Object> car_htjt = new HashMap<String, Object>();
		car_htjt.put("icon", R.drawable.icon_htjt);
		car_htjt.put("name", R.string.htjt);
		car_htjt.put("name_zh", R.string.htjt_cn);
		china.add(car_htjt);
		HashMap<String, Object> car_huapu = new HashMap<String, Object>();
		car_huapu.put("icon", R.drawable.icon_huapu);
		car_huapu.put("name", R.string.huapu);
		car_huapu.put("name_zh", R.string.huapu_cn);
		china.add(car_huapu);
		HashMap<String, Object> car_huayang = new HashMap<String, Object>();
		car_huayang.put("icon", R.drawable.icon_huayang);
		car_huayang.put("name", R.string.huayang);
		car_huayang.put("name_zh", R.string.huayang_cn);
		china.add(car_huayang);
		
		
		// Some local variable names here and below do not match the resources they hold: car_airiv
		// holds the jinganyunbao strings and car_farray the nanjing_fiat strings. Only the stored
		// ids reach the list, so the variable name has no effect on any reader.
		HashMap<String, Object> car_airiv = new HashMap<String, Object>();
		car_airiv.put("icon", R.drawable.icon_jinanyunbao);
		car_airiv.put("name", R.string.jinganyunbao);
		car_airiv.put("name_zh", R.string.jinganyunbao_cn);
		china.add(car_airiv);
		
		// From here on, the Chinese-name resources mostly carry a _zh suffix instead of _cn. The
		// map key stays "name_zh" either way, so readers need no change.
		HashMap<String, Object> car_jincheng = new HashMap<String, Object>();
		car_jincheng.put("icon", R.drawable.icon_jincheng);
		car_jincheng.put("name", R.string.jincheng);
		car_jincheng.put("name_zh", R.string.jincheng_zh);
		china.add(car_jincheng);
		
		HashMap<String, Object> car_jmc = new HashMap<String, Object>();
		// jmc is paired with icon_isuzu, so its drawable also carries a name different from the
		// entry.
		car_jmc.put("icon", R.drawable.icon_isuzu);
		car_jmc.put("name", R.string.jmc);
		car_jmc.put("name_zh", R.string.jmc_zh);
		china.add(car_jmc);
		
		HashMap<String, Object> car_king_long = new HashMap<String, Object>();
		car_king_long.put("icon", R.drawable.icon_jinlong);
		car_king_long.put("name", R.string.king_long);
		car_king_long.put("name_zh", R.string.king_long_zh);
		china.add(car_king_long);
		
		HashMap<String, Object> car_lifan = new HashMap<String, Object>();
		car_lifan.put("icon", R.drawable.icon_lifan);
		car_lifan.put("name", R.string.lifan);
		car_lifan.put("name_zh", R.string.lifan_zh);
		china.add(car_lifan);
		
		HashMap<String, Object> car_liuwei = new HashMap<String, Object>();
		car_liuwei.put("icon", R.drawable.icon_liuwei_ty);
		car_liuwei.put("name", R.string.liuwei);
		car_liuwei.put("name_zh", R.string.liuwei_zh);
		china.add(car_liuwei);
		
		HashMap<String, Object> car_lufeng = new HashMap<String, Object>();
		car_lufeng.put("icon", R.drawable.icon_lufeng);
		car_lufeng.put("name", R.string.lufeng);
		car_lufeng.put("name_zh", R.string.lufeng_zh);
		china.add(car_lufeng);
		
		HashMap<String, Object> car_meiya = new HashMap<String, Object>();
		car_meiya.put("icon", R.drawable.icon_meiya);
		car_meiya.put("name", R.string.meiya);
		car_meiya.put("name_zh", R.string.meiya_zh);
		china.add(car_meiya);
		
		HashMap<String, Object> car_farray = new HashMap<String, Object>();
		car_farray.put("icon", R.drawable.icon_ijfiat);
		car_farray.put("name", R.string.nanjing_fiat);
		car_farray.put("name_zh", R.string.nanjing_fiat_zh);
		china.add(car_farray);
		
		HashMap<String, Object> car_refine = new HashMap<String, Object>();
		car_refine.put("icon", R.drawable.icon_jac);
		car_refine.put("name", R.string.refine);
		car_refine.put("name_zh", R.string.refine_zh);
		china.add(car_refine);
		
		HashMap<String, Object> car_roewe = new HashMap<String, Object>();
		car_roewe.put("icon", R.drawable.icon_saicroewe);
		car_roewe.put("name", R.string.roewe);
		car_roewe.put("name_zh", R.string.roewe_zh);
		china.add(car_roewe);
		
		HashMap<String, Object> car_saibao = new HashMap<String, Object>();
		car_saibao.put("icon", R.drawable.icon_saibao);
		car_saibao.put("name", R.string.saibao);
		car_saibao.put("name_zh", R.string.saibao_zh);
		china.add(car_saibao);
		
		HashMap<String, Object> car_saic_mg = new HashMap<String, Object>();
		car_saic_mg.put("icon", R.drawable.icon_saicmg);
		car_saic_mg.put("name", R.string.saic_mg);
		car_saic_mg.put("name_zh", R.string.saic_mg_zh);
		china.add(car_saic_mg);
		
		HashMap<String, Object> car_sgm = new HashMap<String, Object>();
		car_sgm.put("icon", R.drawable.icon_sgm);
		car_sgm.put("name", R.string.sh_gm);
		car_sgm.put("name_zh", R.string.sh_gm_zh);
		china.add(car_sgm);
		
		HashMap<String, Object> car_shvw = new HashMap<String, Object>();
		// sh_vw uses icon_shvw, which faw_vw earlier in this list also uses, so the two entries
		// show the same image.
		car_shvw.put("icon", R.drawable.icon_shvw);
		car_shvw.put("name", R.string.sh_vw);
		car_shvw.put("name_zh", R.string.sh_vw_zh);
		china.add(car_shvw);
		
		HashMap<String, Object> car_shuanghuan = new HashMap<String, Object>();
		car_shuanghuan.put("icon", R.drawable.icon_shuanghuan);
		car_shuanghuan.put("name", R.string.shuanghuan);
		car_shuanghuan.put("name_zh", R.string.shuanghuan_zh);
		china.add(car_shuanghuan);
		
		HashMap<String, Object> car_tianma = new HashMap<String, Object>();
		car_tianma.put("icon", R.drawable.icon_tianma);
		car_tianma.put("name", R.string.tianma);
		car_tianma.put("name_zh", R.string.tianma_zh);
		china.add(car_tianma);
		
		HashMap<String, Object> car_tianye = new HashMap<String, Object>();
		car_tianye.put("icon", R.drawable.icon_tianye);
		car_tianye.put("name", R.string.tianye);
		car_tianye.put("name_zh", R.string.tianye_zh);
		china.add(car_tianye);
		
		HashMap<String, Object> car_tongbao = new HashMap<String, Object>();
		car_tongbao.put("icon", R.drawable.icon_tongbao);
		car_tongbao.put("name", R.string.tongbao);
		car_tongbao.put("name_zh", R.string.tongbao_zh);
		china.add(car_tongbao);
		
		HashMap<String, Object> car_wanfeng = new HashMap<String, Object>();
		car_wanfeng.put("icon", R.drawable.icon_wanfeng);
		car_wanfeng.put("name", R.string.wanfeng);
		car_wanfeng.put("name_zh", R.string.wanfeng_zh);
		china.add(car_wanfeng);
		
		HashMap<String, Object> car_wantong = new HashMap<String, Object>();
		car_wantong.put("icon", R.drawable.icon_wantong);
		car_wantong.put("name", R.string.wantong);
		car_wantong.put("name_zh", R.string.wantong_zh);
		china.add(car_wantong);
		
		HashMap<String, Object> car_xghc = new HashMap<String, Object>();
		car_xghc.put("icon", R.drawable.icon_xghc);
		car_xghc.put("name", R.string.xghc);
		car_xghc.put("name_zh", R.string.xghc_zh);
		china.add(car_xghc);
		
		// xiali keeps a _cn string resource under "name_zh", showing that the resource suffix
		// varies while the key stays fixed.
		HashMap<String, Object> car_xiali = new HashMap<String, Object>();
		car_xiali.put("icon", R.drawable.icon_xiali);
		car_xiali.put("name", R.string.xiali);
		car_xiali.put("name_zh", R.string.xiali_cn);
		china.add(car_xiali);
		
		HashMap<String, Object> car_xindadi = new HashMap<String, Object>();
		car_xindadi.put("icon", R.drawable.icon_xindadi);
		car_xindadi.put("name", R.string.xindadi);
		car_xindadi.put("name_zh", R.string.xindadi_zh);
		china.add(car_xindadi);
		
		HashMap<String, Object> car_xinkai = new HashMap<String, Object>();
		car_xinkai.put("icon", R.drawable.icon_xinkai);
		car_xinkai.put("name", R.string.xinkai);
		car_xinkai.put("name_zh", R.string.xinkai_zh);
		china.add(car_xinkai);
		
		HashMap<String, Object> car_xintiandi = new HashMap<String, Object>();
		car_xintiandi.put("icon", R.drawable.icon_xintiandi);
		car_xintiandi.put("name", R.string.xintiandi);
		car_xintiandi.put("name_zh", R.string.xintiandi_zh);
		china.add(car_xintiandi);
		
		HashMap<String, Object> car_yangzi = new HashMap<String, Object>();
		car_yangzi.put("icon", R.drawable.icon_yangzi);
		car_yangzi.put("name", R.string.yangzi);
		car_yangzi.put("name_zh", R.string.yangzi_zh);
		china.add(car_yangzi);
		
		HashMap<String, Object> car_yizhong = new HashMap<String, Object>();
		car_yizhong.put("icon", R.drawable.icon_yizhong);
		car_yizhong.put("name", R.string.yizhong);
		car_yizhong.put("name_zh", R.string.yizhong_zh);
		china.add(car_yizhong);
		
		HashMap<String, Object> car_yuejin = new HashMap<String, Object>();
		car_yuejin.put("icon", R.drawable.icon_yuejin);
		car_yuejin.put("name", R.string.yuejin);
		car_yuejin.put("name_zh", R.string.yuejin_zh);
		china.add(car_yuejin);
		
		HashMap<String, Object> car_polarsun = new HashMap<String, Object>();
		car_polarsun.put("icon", R.drawable.icon_zhongshun);
		car_polarsun.put("name", R.string.polarsun);
		car_polarsun.put("name_zh", R.string.polarsun_zh);
		china.add(car_polarsun);
		
		HashMap<String, Object> car_zhongxing = new HashMap<String, Object>();
		car_zhongxing.put("icon", R.drawable.icon_zhongxing);
		car_zhongxing.put("name", R.string.zhongxing);
		car_zhongxing.put("name_zh", R.string.zhongxing_zh);
		china.add(car_zhongxing);
		
		HashMap<String, Object> car_zotye = new HashMap<String, Object>();
		car_zotye.put("icon", R.drawable.icon_zhongtai);
		car_zotye.put("name", R.string.zotye);
		car_zotye.put("name_zh", R.string.zotye_zh);
		china.add(car_zotye);
		
		// Last China entry. When china starts empty, zz_nissan ends up at index 78.
		HashMap<String, Object> car_zz_nissan = new HashMap<String, Object>();
		car_zz_nissan.put("icon", R.drawable.icon_zznissan);
		car_zz_nissan.put("name", R.string.zz_nissan);
		car_zz_nissan.put("name_zh", R.string.zz_nissan_zh);
		china.add(car_zz_nissan);
		
		// Returns the static field itself, not a copy, so the caller and the class share one list
		// and edits made through either are seen by both.
		return china;
}
    /**
     * Appends the 25 Europe-group entries to euroLists and returns that same list. Like
     * getChinaImages it never clears first. After addData has run, a direct call leaves 50 entries
     * with each brand twice, and addData will not notice because it checks only for emptiness.
     */
    public static List<HashMap<String, Object>> euro(){
    	// Same entry shape as the China list: a boxed R.drawable id under "icon" and boxed
    	// R.string ids under "name" and "name_zh".
    	HashMap<String, Object> euro_audi = new HashMap<String, Object>();
    	euro_audi.put("icon", R.drawable.icon_audi);
    	euro_audi.put("name", R.string.audi);
    	euro_audi.put("name_zh", R.string.audi_zh);
    	euroLists.add(euro_audi);
    	

		HashMap<String, Object> car_benz = new HashMap<String, Object>();
		car_benz.put("icon", R.drawable.icon_benz);
		car_benz.put("name", R.string.benz);
		car_benz.put("name_zh", R.string.benz_zh);
		euroLists.add(car_benz);

		HashMap<String, Object> car_bmw = new HashMap<String, Object>();
		car_bmw.put("icon", R.drawable.icon_bmw);
		car_bmw.put("name", R.string.bmw);
		car_bmw.put("name_zh", R.string.bmw_zh);
		euroLists.add(car_bmw);

		HashMap<String, Object> car_citroen = new HashMap<String, Object>();
		car_citroen.put("icon", R.drawable.icon_citroen);
		car_citroen.put("name", R.string.citroen);
		car_citroen.put("name_zh", R.string.citroen_zh);
		euroLists.add(car_citroen);

		HashMap<String, Object> car_dacia = new HashMap<String, Object>();
		car_dacia.put("icon", R.drawable.icon_dacia);
		car_dacia.put("name", R.string.dacia);
		car_dacia.put("name_zh", R.string.dacia_zh);
		euroLists.add(car_dacia);

		// This ford entry uses icon_euroford and the ford strings. The America list builds its own
		// ford entry from icon_usaford and the usa_ford strings, so the two groups show different
		// resources for that brand.
		HashMap<String, Object> car_ford = new HashMap<String, Object>();
		car_ford.put("icon", R.drawable.icon_euroford);
		car_ford.put("name", R.string.ford);
		car_ford.put("name_zh", R.string.ford_zh);
		euroLists.add(car_ford);

		HashMap<String, Object> car_fiat = new HashMap<String, Object>();
		car_fiat.put("icon", R.drawable.icon_fiat);
		car_fiat.put("name", R.string.fiat);
		car_fiat.put("name_zh", R.string.fiat_zh);
		euroLists.add(car_fiat);

		HashMap<String, Object> car_gmsa = new HashMap<String, Object>();
		car_gmsa.put("icon", R.drawable.icon_gmsa);
		car_gmsa.put("name", R.string.gmsa);
		car_gmsa.put("name_zh", R.string.gmsa_zh);
		euroLists.add(car_gmsa);


		HashMap<String, Object> car_jaguar = new HashMap<String, Object>();
		car_jaguar.put("icon", R.drawable.icon_jaguar);
		car_jaguar.put("name", R.string.jaguar);
		car_jaguar.put("name_zh", R.string.jaguar_zh);
		euroLists.add(car_jaguar);

		HashMap<String, Object> car_lancia = new HashMap<String, Object>();
		car_lancia.put("icon", R.drawable.icon_lancia);
		car_lancia.put("name", R.string.lancia);
		car_lancia.put("name_zh", R.string.lancia_zh);
		euroLists.add(car_lancia);

		HashMap<String, Object> car_landrove = new HashMap<String, Object>();
		car_landrove.put("icon", R.drawable.icon_landrover);
		car_landrove.put("name", R.string.land_rover);
		car_landrove.put("name_zh", R.string.land_rover_zh);
		euroLists.add(car_landrove);
		
		HashMap<String, Object> car_opel = new HashMap<String, Object>();
		car_opel.put("icon", R.drawable.icon_opel);
		car_opel.put("name", R.string.opel);
		car_opel.put("name_zh", R.string.opel_zh);
		euroLists.add(car_opel);
		
		HashMap<String, Object> car_peugeot = new HashMap<String, Object>();
		car_peugeot.put("icon", R.drawable.icon_peugeot);
		car_peugeot.put("name", R.string.peugeot);
		car_peugeot.put("name_zh", R.string.peugeot_zh);
		euroLists.add(car_peugeot);

		HashMap<String, Object> car_porsche = new HashMap<String, Object>();
		car_porsche.put("icon", R.drawable.icon_porsche);
		car_porsche.put("name", R.string.porsche);
		car_porsche.put("name_zh", R.string.porsche_zh);
		euroLists.add(car_porsche);

		HashMap<String, Object> car_renault = new HashMap<String, Object>();
		car_renault.put("icon", R.drawable.icon_renault);
		car_renault.put("name", R.string.renault);
		car_renault.put("name_zh", R.string.renault_zh);
		euroLists.add(car_renault);

		HashMap<String, Object> car_romeo = new HashMap<String, Object>();
		car_romeo.put("icon", R.drawable.icon_romeo);
		car_romeo.put("name", R.string.romeo);
		car_romeo.put("name_zh", R.string.romeo_zh);
		euroLists.add(car_romeo);
		
		HashMap<String, Object> car_rover = new HashMap<String, Object>();
		car_rover.put("icon", R.drawable.icon_rover);
		car_rover.put("name", R.string.rover);
		car_rover.put("name_zh", R.string.rover_zh);
		euroLists.add(car_rover);
		
		HashMap<String, Object> car_saab = new HashMap<String, Object>();
		car_saab.put("icon", R.drawable.icon_saab);
		car_saab.put("name", R.string.saab);
		car_saab.put("name_zh", R.string.saab_zh);
		euroLists.add(car_saab);

		HashMap<String, Object> car_seat = new HashMap<String, Object>();
		car_seat.put("icon", R.drawable.icon_seat);
		car_seat.put("name", R.string.seat);
		car_seat.put("name_zh", R.string.seat_zh);
		euroLists.add(car_seat);

		HashMap<String, Object> car_skoda = new HashMap<String, Object>();
		car_skoda.put("icon", R.drawable.icon_skoda);
		car_skoda.put("name", R.string.skoda);
		car_skoda.put("name_zh", R.string.skoda_zh);
		euroLists.add(car_skoda);

		HashMap<String, Object> car_smart = new HashMap<String, Object>();
		car_smart.put("icon", R.drawable.icon_smart);
		car_smart.put("name", R.string.smart);
		car_smart.put("name_zh", R.string.smart_zh);
		euroLists.add(car_smart);

		HashMap<String, Object> car_sprinter = new HashMap<String, Object>();
		car_sprinter.put("icon", R.drawable.icon_sprinter);
		car_sprinter.put("name", R.string.sprinter);
		car_sprinter.put("name_zh", R.string.sprinter_zh);
		euroLists.add(car_sprinter);

		HashMap<String, Object> car_vaz = new HashMap<String, Object>();
		car_vaz.put("icon", R.drawable.icon_vaz);
		car_vaz.put("name", R.string.vaz);
		car_vaz.put("name_zh", R.string.vaz_zh);
		euroLists.add(car_vaz);

		HashMap<String, Object> car_volvo = new HashMap<String, Object>();
		car_volvo.put("icon", R.drawable.icon_volvo);
		car_volvo.put("name", R.string.volvo);
		car_volvo.put("name_zh", R.string.volvo_zh);
		euroLists.add(car_volvo);

		// vw is the last Europe entry, at index 24 when euroLists starts empty. amer() builds a
		// separate map with the same three resource ids, so both lists show the same icon and
		// names for it while holding distinct HashMap objects.
		HashMap<String, Object> car_vw = new HashMap<String, Object>();
		car_vw.put("icon", R.drawable.icon_vw);
		car_vw.put("name", R.string.vw);
		car_vw.put("name_zh", R.string.vw_zh);
		euroLists.add(car_vw);

		// Returns euroLists itself, which addData assigns back to the same field.
		return euroLists;
    	
    }
    
    /**
     * Appends four America-group entries to amerLists and returns that list. Each direct call adds
     * four more entries, so three calls on an empty list leave 12.
     */
    public static List<HashMap<String, Object>> amer(){
		// The first America entry uses the same icon_vw and vw string ids as the last Europe
		// entry. The other three entries use their own drawables.
		HashMap<String, Object> car_vw = new HashMap<String, Object>();
		car_vw.put("icon", R.drawable.icon_vw);
		car_vw.put("name", R.string.vw);
		car_vw.put("name_zh", R.string.vw_zh);
		amerLists.add(car_vw);

		HashMap<String, Object> car_chrysler = new HashMap<String, Object>();
		car_chrysler.put("icon", R.drawable.icon_chrysler);
		car_chrysler.put("name", R.string.chrysler);
		car_chrysler.put("name_zh", R.string.chrysler_zh);
		amerLists.add(car_chrysler);

		HashMap<String, Object> car_gm = new HashMap<String, Object>();
		car_gm.put("icon", R.drawable.icon_gm);
		car_gm.put("name", R.string.gm);
		car_gm.put("name_zh", R.string.gm_zh);
		amerLists.add(car_gm);

		// Fourth and last entry, at index 3 when amerLists starts empty. Its drawable is
		// icon_usaford, not the icon_euroford that euro() uses.
		HashMap<String, Object> car_ford = new HashMap<String, Object>();
		car_ford.put("icon", R.drawable.icon_usaford);
		car_ford.put("name", R.string.usa_ford);
		car_ford.put("name_zh", R.string.usa_ford_zh);
		amerLists.add(car_ford);
		
		// Returns the shared static list, not a copy, so changes made by the caller are what
		// addData sees on its next check.
		return amerLists;
    }
    
    /**
     * Appends the 21 Asia-group entries to asiaLists and returns that list. The order follows the
     * adds below, from acura to toyota, and the ArrayList keeps it as is.
     */
    public static List<HashMap<String, Object>> asia(){
		HashMap<String, Object> car_acura = new HashMap<String, Object>();
		car_acura.put("icon", R.drawable.icon_acura);
		car_acura.put("name", R.string.acura);
		car_acura.put("name_zh", R.string.acura_zh);
		asiaLists.add(car_acura);

		HashMap<String, Object> car_daewoo = new HashMap<String, Object>();
		car_daewoo.put("icon", R.drawable.icon_daewoo);
		car_daewoo.put("name", R.string.daewoo);
		car_daewoo.put("name_zh", R.string.daewoo_zh);
		asiaLists.add(car_daewoo);

		HashMap<String, Object> car_daihatsu = new HashMap<String, Object>();
		car_daihatsu.put("icon", R.drawable.icon_daihatsu);
		car_daihatsu.put("name", R.string.daihatsu);
		car_daihatsu.put("name_zh", R.string.daihatsu_zh);
		asiaLists.add(car_daihatsu);

		// The local is named car_holded but stores the holden drawable and strings. Only the ids
		// matter to readers of the list.
		HashMap<String, Object> car_holded = new HashMap<String, Object>();
		car_holded.put("icon", R.drawable.icon_holden);
		car_holded.put("name", R.string.holden);
		car_holded.put("name_zh", R.string.holden_zh);
		asiaLists.add(car_holded);

		HashMap<String, Object> car_honda = new HashMap<String, Object>();
		car_honda.put("icon", R.drawable.icon_honda);
		car_honda.put("name", R.string.honda);
		car_honda.put("name_zh", R.string.honda_zh);
		asiaLists.add(car_honda);


		HashMap<String, Object> car_hyundai = new HashMap<String, Object>();
		car_hyundai.put("icon", R.drawable.icon_hyundai);
		car_hyundai.put("name", R.string.hyundai);
		car_hyundai.put("name_zh", R.string.hyundai_zh);
		asiaLists.add(car_hyundai);

		// indonesia_suzuki has its own icon_indonesiasuzuki drawable, separate from the suzuki
		// entry near the end of this list, so the two are distinguishable by icon as well as by
		// name.
		HashMap<String, Object> car_indonesia = new HashMap<String, Object>();
		car_indonesia.put("icon", R.drawable.icon_indonesiasuzuki);
		car_indonesia.put("name", R.string.indonesia_suzuki);
		car_indonesia.put("name_zh", R.string.indonesia_suzuki_zh);
		asiaLists.add(car_indonesia);

		HashMap<String, Object> car_infiniti = new HashMap<String, Object>();
		car_infiniti.put("icon", R.drawable.icon_infiniti);
		car_infiniti.put("name", R.string.infiniti);
		car_infiniti.put("name_zh", R.string.infiniti_zh);
		asiaLists.add(car_infiniti);

		HashMap<String, Object> car_kia = new HashMap<String, Object>();
		car_kia.put("icon", R.drawable.icon_kia);
		car_kia.put("name", R.string.kia);
		car_kia.put("name_zh", R.string.kia_zh);
		asiaLists.add(car_kia);

		HashMap<String, Object> car_mahindra = new HashMap<String, Object>();
		car_mahindra.put("icon", R.drawable.icon_mahindra);
		car_mahindra.put("name", R.string.mahindra);
		car_mahindra.put("name_zh", R.string.mahindra_zh);
		asiaLists.add(car_mahindra);

		HashMap<String, Object> car_maruti = new HashMap<String, Object>();
		car_maruti.put("icon", R.drawable.icon_maruti);
		car_maruti.put("name", R.string.maruti);
		car_maruti.put("name_zh", R.string.maruti_zh);
		asiaLists.add(car_maruti);

		HashMap<String, Object> car_mazida = new HashMap<String, Object>();
		car_mazida.put("icon", R.drawable.icon_mazda);
		car_mazida.put("name", R.string.mazda);
		car_mazida.put("name_zh", R.string.mazda_zh);
		asiaLists.add(car_mazida);

		HashMap<String, Object> car_mitsubishi = new HashMap<String, Object>();
		car_mitsubishi.put("icon", R.drawable.icon_mitsubishi);
		car_mitsubishi.put("name", R.string.mitsubishi);
		car_mitsubishi.put("name_zh", R.string.mitsubishi_zh);
		asiaLists.add(car_mitsubishi);

		HashMap<String, Object> car_nissan = new HashMap<String, Object>();
		car_nissan.put("icon", R.drawable.icon_nissan);
		car_nissan.put("name", R.string.nissan);
		car_nissan.put("name_zh", R.string.nissan_zh);
		asiaLists.add(car_nissan);

		HashMap<String, Object> car_perodua = new HashMap<String, Object>();
		car_perodua.put("icon", R.drawable.icon_perodua);
		car_perodua.put("name", R.string.perodua);
		car_perodua.put("name_zh", R.string.perodua_zh);
		asiaLists.add(car_perodua);

		HashMap<String, Object> car_proton = new HashMap<String, Object>();
		car_proton.put("icon", R.drawable.icon_proton);
		car_proton.put("name", R.string.proton);
		car_proton.put("name_zh", R.string.proton_zh);
		asiaLists.add(car_proton);

		HashMap<String, Object> car_ssangyong = new HashMap<String, Object>();
		car_ssangyong.put("icon", R.drawable.icon_ssangyong);
		car_ssangyong.put("name", R.string.ssangyong);
		car_ssangyong.put("name_zh", R.string.ssangyong_zh);
		asiaLists.add(car_ssangyong);

		HashMap<String, Object> car_subaru = new HashMap<String, Object>();
		car_subaru.put("icon", R.drawable.icon_subaru);
		car_subaru.put("name", R.string.subaru);
		car_subaru.put("name_zh", R.string.subaru_zh);
		asiaLists.add(car_subaru);
		
		HashMap<String, Object> car_suzuki = new HashMap<String, Object>();
		car_suzuki.put("icon", R.drawable.icon_suzuki);
		car_suzuki.put("name", R.string.suzuki);
		car_suzuki.put("name_zh", R.string.suzuki_zh);
		asiaLists.add(car_suzuki);

		HashMap<String, Object> car_tata = new HashMap<String, Object>();
		car_tata.put("icon", R.drawable.icon_tata);
		car_tata.put("name", R.string.tata);
		car_tata.put("name_zh", R.string.tata_zh);
		asiaLists.add(car_tata);
		
		// toyota is last, at index 20 when asiaLists starts empty. The China list's china_toyota
		// entry uses a different drawable, icon_tjtoyota.
		HashMap<String, Object> car_toyota = new HashMap<String, Object>();
		car_toyota.put("icon", R.drawable.icon_toyota);
		car_toyota.put("name", R.string.toyota);
		car_toyota.put("name_zh", R.string.toyota_zh);
		asiaLists.add(car_toyota);

		// Same sharing rule as the other builders: the caller receives the static list itself.
		// Clearing it makes the next addData call rebuild all 21 entries, while adding even one
		// item stops addData from rebuilding it.
		return asiaLists;
    }

}
