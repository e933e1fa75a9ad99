/*
 * Builds and caches the theme for the reading page: a ReadTheme object that bundles drawable and
 * color resource ids, plus a few float values, for the top, bottom and second menus, the
 * more-operations panel, the pay panel, battery icons, auto-play and page backgrounds. A single
 * static field holds the current theme. getReadTheme fills it lazily, either from the night-mode
 * flag or from a saved integer preference. updataReadTheme replaces it and saves the new number,
 * and clearTheme empties it so the next read rebuilds it. getTheme turns a style number from 0 to
 * 8 into one of nine builder methods, and any other number falls back to the day builder.
 */
package com.brabedex.doufu.ui.view.theme.read;

import android.util.SparseArray;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.constant.SharedPreferencesKey;
import com.brabedex.doufu.ui.view.theme.read.ReadTheme.AutoPlayTheme;
import com.brabedex.doufu.ui.view.theme.read.ReadTheme.BatteryTheme;
import com.brabedex.doufu.ui.view.theme.read.ReadTheme.BottomMenuTheme;
import com.brabedex.doufu.ui.view.theme.read.ReadTheme.MoreOperationTheme;
import com.brabedex.doufu.ui.view.theme.read.ReadTheme.PayTheme;
import com.brabedex.doufu.ui.view.theme.read.ReadTheme.SecondMenuTheme;
import com.brabedex.doufu.ui.view.theme.read.ReadTheme.TopMenuTheme;
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences;

/**
 * Every member is static, so the whole app shares one cached theme. Callers reach a specific
 * palette either through getReadTheme or updataReadTheme, or by calling a builder directly, which
 * skips the cache.
 */
public class ReadThemeHelper {
	/**
	 * This is the cached theme. Null means it has not been built yet, or that clearTheme has run
	 * since it was last built. getReadTheme and updataReadTheme set it, and clearTheme clears it.
	 */
	private static ReadTheme readTheme;

	/**
	 * Returns the cached theme and builds it only when the cache is null. While a theme is cached,
	 * neither the night flag nor the preference is read again. For example, a theme built in day
	 * mode stays in place after night mode is switched on, until clearTheme or updataReadTheme
	 * runs.
	 */
	public static ReadTheme getReadTheme() {
		if (readTheme == null) {
			// Night mode takes priority over the saved style. With the flag set, style 0 is used
			// whatever number is stored, and that 0 is not written back to preferences.
			if (WeMediaApplication.getInstance().isDayNightMode_Night) {
				readTheme = getTheme(0);
			} else {
				// Reads the saved style number and uses 1 when nothing is stored. The raw value
				// goes to getTheme, so a stored number outside 0 to 8, such as 12, falls to the
				// default branch and yields the day theme with style 1.
				readTheme = getTheme(DiaoBaoSharedPreferences
						.getSharedPreferencesValueToInt(
								SharedPreferencesKey.SP_READ_PAGE_THEME_STYTE,
								WeMediaApplication.applicationContext,
								1));
			}
		}
		return readTheme;
	}

	/**
	 * Drops the cached theme without building a new one. The next getReadTheme call looks again at
	 * the night flag and the saved preference. This makes it the way to pick up a change in night
	 * mode.
	 */
	public static void clearTheme() {
		if (readTheme != null) {
			readTheme = null;
		}
	}

	/**
	 * Builds the theme for themeStyle straight away, caches it, saves the number and returns the
	 * new theme. The night flag is not checked here. For example, calling it with 2 while night
	 * mode is on shows the buff theme until clearTheme runs, and after that the next getReadTheme
	 * returns the night theme again.
	 */
	public static ReadTheme updataReadTheme(int themeStyle) {
		// The cache is replaced before the preference is written, so the returned object and the
		// cached one are the same instance.
		readTheme = getTheme(themeStyle);
		// The raw argument is stored even when it is out of range. For example, updataReadTheme(9)
		// saves 9 but returns the day theme built with style 1, and a later rebuild from
		// preferences reads 9 and again falls back to day.
		DiaoBaoSharedPreferences.setSharedPreferencesValueToInt(
				SharedPreferencesKey.SP_READ_PAGE_THEME_STYTE, themeStyle,
				WeMediaApplication.applicationContext);
		return readTheme;
	}

	// Theme types 6, 7 and 8 use a picture as page background
	public static boolean bgIsPicture(ReadTheme readTheme) {
		// The parameter has the same name as the static field and hides it, so only the theme
		// passed in is tested, not the cached one. Passing null throws a NullPointerException. The
		// styles matched here are exactly the three whose builders put a drawable from
		// R.drawable.read_theme_bg_* in the ReadTheme slot where the other builders put a content
		// background color.
		if (readTheme.getThemeType() == 7
				|| readTheme.getThemeType() == 6
				|| readTheme.getThemeType() == 8) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Maps a style number to its builder and passes the number on, so the theme carries the same
	 * number it was built from. Numbers 0 to 8 each have their own case. Every other value,
	 * negatives included, reaches the default branch.
	 */
	private static ReadTheme getTheme(int themeStyle) {
		// This null is never returned, because every branch of the switch, default included,
		// assigns a theme.
		ReadTheme readTheme = null;
		switch (themeStyle) {
		// Style 0 is the only one getReadTheme chooses automatically when the night flag is set.
		case 0:
			readTheme = getThemeNight(themeStyle);
			break;
		case 1:
			readTheme = getThemeDay(themeStyle);
			break;
		case 2:
			readTheme = getThemeBuff(themeStyle);
			break;
		// The builder name is spelled this way in the code, and the resources it uses carry the
		// suffix "_aqua".
		case 3:
			readTheme = getThemeAquq(themeStyle);
			break;
		case 4:
			readTheme = getThemeBlue(themeStyle);
			break;
		case 5:
			readTheme = getThemeRed(themeStyle);
			break;
		// Cases 6, 7 and 8 are the picture-background styles that bgIsPicture reports as true.
		case 6:
			readTheme = getThemeBookWhite(themeStyle);
			break;
		case 7:
			readTheme = getThemeBookBuff(themeStyle);
			break;
		case 8:
			readTheme = getThemeBookRed(themeStyle);
			break;
		// The fallback passes the constant 1 instead of themeStyle, so an unknown number such as
		// 42 produces a theme built with style 1. bgIsPicture then reports false for it.
		default:
			// The day builder is shared by case 1 and this fallback.
			readTheme = getThemeDay(1);
			break;
		}
		return readTheme;
	}

	/**
	 * Creates a new set of theme objects on every call and caches nothing. Only getTheme and
	 * updataReadTheme feed the static field. This is the style 1 palette. Its menu resources use
	 * unsuffixed names, and the getThemeBookWhite builder reuses most of them.
	 */
	public static ReadTheme getThemeDay(int themeStyle) {
		// These are the four top-menu icons. Every builder passes four drawables here, each
		// carrying that builder's own suffix.
		TopMenuTheme topMenuTheme = new TopMenuTheme(
				R.drawable.activity_new_back,
				R.drawable.read_off_line,
				R.drawable.read_gift,
				R.drawable.read_other_more);

		// The bottom menu takes six drawables, a description text color, a border drawable and a
		// red-dot text color. The fourth drawable is read_night_st in this builder and read_day_st
		// in getThemeNight.
		BottomMenuTheme bottomMenuTheme = new BottomMenuTheme(
				R.drawable.read_previous_chapter,
				R.drawable.read_next_chapter,
				R.drawable.read_catalog,
				R.drawable.read_night_st,
				R.drawable.read_setup,
				R.drawable.read_scomment,
				R.color.read_desc_font_color_day,
				R.drawable.biankuang_novel_des_comment_day,
				R.color.read_red_dot_font_color_day);

		// The tenth argument, 1.0f here, is a float that differs between styles: getThemeNight
		// passes 0.5f, and every other builder passes 1.0f.
		SecondMenuTheme secondMenuTheme = new SecondMenuTheme(
				R.drawable.read_brightness_reduce,
				R.drawable.read_brightness_increase,
				R.drawable.read_font_size_add,
				R.drawable.read_font_size_sub,
				R.drawable.read_flip,
				R.drawable.read_eye,
				R.drawable.read_play,
				R.drawable.read_other_more,
				R.color.read_desc_font_color_day,
				1.0f,
				R.color.read_sys_light_select_font_color_day,
				R.color.read_sys_light_unselect_font_color_day,
				R.drawable.read_sys_light_bg_day);

		// In this builder, all seven resources for the more-operations panel are the unsuffixed
		// day versions.
		MoreOperationTheme moreOperationTheme = new MoreOperationTheme(
				R.drawable.read_more_eject,
				R.drawable.read_more_collection_st,
				R.drawable.read_more_collection,
				R.drawable.read_more_share,
				R.drawable.read_more_report,
				R.drawable.read_more_details,
				R.color.read_desc_font_color_day);

		// The seventh argument is the pay panel's float value, 1f here. The last argument reuses
		// the shared text_color_57 instead of a day-specific color.
		PayTheme payTheme = new PayTheme(
				R.color.read_pay_desc_font_color_day,
				R.drawable.ugc_original_pic_default,
				R.drawable.ugc_original_pic_select,
				R.drawable.radius_attention_circle_red2,
				R.color.read_pay_btn_font_color_day,
				R.color.read_pay_other_price_font_color_day,
				1f,
				R.drawable.radius_attention_circle_red_stroke,
				R.color.text_color_57);

		// These are seven battery drawables: six numbered levels, then one with the suffix "_c".
		// The same unsuffixed set also appears in getThemeBookWhite and getThemeBookBuff.
		BatteryTheme batteryTheme = new BatteryTheme(
				R.drawable.read__electricity_1,
				R.drawable.read__electricity_2,
				R.drawable.read__electricity_3,
				R.drawable.read__electricity_4,
				R.drawable.read__electricity_5,
				R.drawable.read__electricity_6,
				R.drawable.read__electricity_c);

		// The auto-play colors are title, selected, unselected, normal, and a red-dot background.
		AutoPlayTheme autoPlayTheme = new AutoPlayTheme(
				R.color.read_auto_play_title_font_color_day,
				R.color.read_auto_play_select_font_color_day,
				R.color.read_auto_play_unselect_font_color_day,
				R.color.read_auto_play_nomal_font_color_day,
				R.color.read_red_dot_bg_day);
		// Maps style numbers 1 to 8 to a background drawable. There is no entry for 0, so get(0)
		// on this SparseArray returns null. The keys do not follow the numeric suffixes of the
		// resources: key 3 gives read_theme_color_1, key 4 gives color_2, key 2 gives color_3 and
		// key 5 gives color_4. Every builder fills this map with the same eight entries.
		SparseArray<Integer> backgroundImage = new SparseArray<Integer>();
		backgroundImage.put(3,
				R.drawable.read_theme_color_1);
		backgroundImage.put(4,
				R.drawable.read_theme_color_2);
		backgroundImage.put(2,
				R.drawable.read_theme_color_3);
		backgroundImage.put(5,
				R.drawable.read_theme_color_4);
		// Key 1 is the day style and gets the white background. Keys 6, 7 and 8 below hold the
		// picture-style backgrounds.
		backgroundImage.put(1,
				R.drawable.read_background_white);
		backgroundImage.put(6,
				R.drawable.read_background_whitesimulation);
		backgroundImage.put(7,
				R.drawable.read_background_yellowsimulation);
		backgroundImage.put(8,
				R.drawable.read_background_pinksimulation);

		// Takes 21 arguments in this order: style number, menu background, content background,
		// content font, title font, status bar font, line color, seekbar, progress drawable, the
		// four menu sub-themes, the background map, the selected marker, the eyes-view color, the
		// pay theme, a float, battery, auto-play, and a final color. In this builder the content
		// background and the final color are the same resource.
		ReadTheme readTheme = new ReadTheme(
				themeStyle,
				R.color.read_menu_bg_color_day,
				R.color.read_content_bg_color_day,
				R.color.read_content_font_color_day,
				R.color.read_title_font_color_day,
				R.color.read_status_bar_font_color_day,
				R.color.read_line_color_day,
				R.drawable.seekbar_style_read,
				R.drawable.read_process,
				topMenuTheme,
				bottomMenuTheme,
				secondMenuTheme,
				moreOperationTheme,
				backgroundImage,
				R.drawable.read_selected,
				R.color.read_eyes_view_color,
				payTheme,
				1.0f,
				batteryTheme,
				autoPlayTheme,
				R.color.read_content_bg_color_day);
		return readTheme;
	}

	/**
	 * Builds the style 0 palette, mostly from "_night" resources. A few ids are shared with the
	 * day builder: the pay description color read_pay_desc_font_color_day, the
	 * read_more_collection_st drawable, read_selected and read_eyes_view_color. getReadTheme
	 * reaches this builder through getTheme(0) whenever the night flag is set on a cache rebuild.
	 */
	public static ReadTheme getThemeNight(int themeStyle) {
		TopMenuTheme topMenuTheme = new TopMenuTheme(
				R.drawable.activity_new_back_night,
				R.drawable.read_off_line_night,
				R.drawable.read_gift_night,
				R.drawable.read_other_more_night);

		// The fourth drawable here is read_day_st, while the day-style builders use a
		// read_night_st variant in this slot.
		BottomMenuTheme bottomMenuTheme = new BottomMenuTheme(
				R.drawable.read_previous_chapter_night,
				R.drawable.read_next_chapter_night,
				R.drawable.read_catalog_nignt,
				R.drawable.read_day_st,
				R.drawable.read_setup_night,
				R.drawable.read_scomment_night,
				R.color.read_desc_font_color_night,
				R.drawable.biankuang_novel_des_comment_night,
				R.color.read_red_dot_font_color_night);

		// The first two drawables are passed as read_brightness_increase_night and then
		// read_brightness_reduce_increase. getThemeDay passes its reduce drawable first and its
		// increase drawable second. The float is 0.5f here, and every other builder passes 1.0f.
		SecondMenuTheme secondMenuTheme = new SecondMenuTheme(
				R.drawable.read_brightness_increase_night,
				R.drawable.read_brightness_reduce_increase,
				R.drawable.read_font_size_add_night,
				R.drawable.read_font_size_sub_night,
				R.drawable.read_flip_night,
				R.drawable.read_eye_night,
				R.drawable.read_play_night,
				R.drawable.read_other_more_night,
				R.color.read_desc_font_color_night,
				0.5f,
				R.color.read_sys_light_select_font_color_night,
				R.color.read_sys_light_unselect_font_color_night,
				R.drawable.read_sys_light_bg_night);

		// The second drawable is the unsuffixed read_more_collection_st, the same one getThemeDay
		// uses. The other five drawables and the color are night versions.
		MoreOperationTheme moreOperationTheme = new MoreOperationTheme(
				R.drawable.read_more_eject_night,
				R.drawable.read_more_collection_st,
				R.drawable.read_more_collection_night,
				R.drawable.read_more_share_night,
				R.drawable.read_more_report_night,
				R.drawable.read_more_details_night,
				R.color.read_desc_font_color_night);

		// The pay panel float is 0.5f here, compared with 1f in the day and book-white themes. The
		// last color reuses read_sys_light_select_font_color_night, which is also passed to the
		// second menu above.
		PayTheme payTheme = new PayTheme(
				R.color.read_pay_desc_font_color_day,
				R.drawable.ugc_original_pic_default_night,
				R.drawable.ugc_original_pic_select_night,
				R.drawable.radius_attention_circle_red2_dark,
				R.color.read_pay_btn_font_color_night,
				R.color.read_pay_other_price_font_color_night,
				0.5f,
				R.drawable.radius_attention_circle_red_stroke_dark,
				R.color.read_sys_light_select_font_color_night);

		BatteryTheme batteryTheme = new BatteryTheme(
				R.drawable.read__electricity_1_night,
				R.drawable.read__electricity_2_night,
				R.drawable.read__electricity_3_night,
				R.drawable.read__electricity_4_night,
				R.drawable.read__electricity_5_night,
				R.drawable.read__electricity_6_night,
				R.drawable.read__electricity_c_night);

		AutoPlayTheme autoPlayTheme = new AutoPlayTheme(
				R.color.read_auto_play_title_font_color_night,
				R.color.read_auto_play_select_font_color_night,
				R.color.read_auto_play_unselect_font_color_night,
				R.color.read_auto_play_nomal_font_color_night,
				R.color.read_red_dot_bg_night);

		// This background map is identical to the one in getThemeDay. Key 0 is still absent, even
		// though this is the style 0 builder.
		SparseArray<Integer> backgroundImage = new SparseArray<Integer>();
		backgroundImage.put(3,
				R.drawable.read_theme_color_1);
		backgroundImage.put(4,
				R.drawable.read_theme_color_2);
		backgroundImage.put(2,
				R.drawable.read_theme_color_3);
		backgroundImage.put(5,
				R.drawable.read_theme_color_4);
		backgroundImage.put(1,
				R.drawable.read_background_white);
		backgroundImage.put(6,
				R.drawable.read_background_whitesimulation);
		backgroundImage.put(7,
				R.drawable.read_background_yellowsimulation);
		backgroundImage.put(8,
				R.drawable.read_background_pinksimulation);

		// The ReadTheme float stays at 1.0f as in day, while the menu-level floats above drop to
		// 0.5f. The final color matches the night content background color passed earlier in this
		// call.
		ReadTheme readTheme = new ReadTheme(
				themeStyle,
				R.color.read_menu_bg_color_night,
				R.color.read_content_bg_color_night,
				R.color.read_content_font_color_night,
				R.color.read_title_font_color_night,
				R.color.read_status_bar_font_color_night,
				R.color.read_line_color_night,
				R.drawable.seekbar_style_read_night,
				R.drawable.read_process_night,
				topMenuTheme,
				bottomMenuTheme,
				secondMenuTheme,
				moreOperationTheme,
				backgroundImage,
				R.drawable.read_selected,
				R.color.read_eyes_view_color,
				payTheme,
				1.0f,
				batteryTheme,
				autoPlayTheme,
				R.color.read_content_bg_color_night);

		return readTheme;
	}

	/**
	 * Builds the style 3 palette from "_aqua" resources. It differs from the other builders in its
	 * ReadTheme float, which is 0.5f here and 1.0f in all the others.
	 */
	public static ReadTheme getThemeAquq(int themeStyle) {
		TopMenuTheme topMenuTheme = new TopMenuTheme(
				R.drawable.activity_new_back_aqua,
				R.drawable.read_off_line_aqua,
				R.drawable.read_gift_aqua,
				R.drawable.read_other_more_aqua);

		BottomMenuTheme bottomMenuTheme = new BottomMenuTheme(
				R.drawable.read_previous_chapter_aqua,
				R.drawable.read_next_chapter_aqua,
				R.drawable.read_catalog_aqua,
				R.drawable.read_night_st_aqua,
				R.drawable.read_setup_aqua,
				R.drawable.read_scomment_aqua,
				R.color.read_desc_font_color_aqua,
				R.drawable.biankuang_novel_des_comment_aqua,
				R.color.read_red_dot_font_color_aqua);

		SecondMenuTheme secondMenuTheme = new SecondMenuTheme(
				R.drawable.read_brightness_reduce_aqua,
				R.drawable.read_brightness_increase_aqua,
				R.drawable.read_font_size_add_aqua,
				R.drawable.read_font_size_sub_aqua,
				R.drawable.read_flip_aqua,
				R.drawable.read_eye_aqua,
				R.drawable.read_play_aqua,
				R.drawable.read_other_more_aqua,
				R.color.read_desc_font_color_aqua,
				1.0f,
				R.color.read_sys_light_select_font_color_aqua,
				R.color.read_sys_light_unselect_font_color_aqua,
				R.drawable.read_sys_light_bg_aqua);

		MoreOperationTheme moreOperationTheme = new MoreOperationTheme(
				R.drawable.read_more_eject_aqua,
				R.drawable.read_more_collection_st_aqua,
				R.drawable.read_more_collection_aqua,
				R.drawable.read_more_share_aqua,
				R.drawable.read_more_report_aqua,
				R.drawable.read_more_details_aqua,
				R.color.read_desc_font_color_aqua);

		// The stroke drawable is spelled radius_attention_circle_aquq_stroke, and getThemeBlue
		// passes that same drawable. The last color repeats the "other price" color from the sixth
		// argument.
		PayTheme payTheme = new PayTheme(
				R.color.read_pay_desc_font_color_aqua,
				R.drawable.ugc_original_pic_default_aqua,
				R.drawable.ugc_original_pic_select_aqua,
				R.drawable.radius_attention_circle_aqua,
				R.color.read_pay_btn_font_color_aqua,
				R.color.read_pay_other_price_font_color_aqua,
				0.5f,
				R.drawable.radius_attention_circle_aquq_stroke,
				R.color.read_pay_other_price_font_color_aqua);

		// The battery icons use the "_lightgreen" set, which only this builder uses.
		BatteryTheme batteryTheme = new BatteryTheme(
				R.drawable.read__electricity_1_lightgreen,
				R.drawable.read__electricity_2_lightgreen,
				R.drawable.read__electricity_3_lightgreen,
				R.drawable.read__electricity_4_lightgreen,
				R.drawable.read__electricity_5_lightgreen,
				R.drawable.read__electricity_6_lightgreen,
				R.drawable.read__electricity_c_lightgreen);

		AutoPlayTheme autoPlayTheme = new AutoPlayTheme(
				R.color.read_auto_play_title_font_color_aqua,
				R.color.read_auto_play_select_font_color_aqua,
				R.color.read_auto_play_unselect_font_color_aqua,
				R.color.read_auto_play_nomal_font_color_aqua,
				R.color.read_red_dot_bg_aqua);

		// This is the same eight-entry map as in the other builders. Key 3, this style's own
		// number, maps to read_theme_color_1.
		SparseArray<Integer> backgroundImage = new SparseArray<Integer>();
		backgroundImage.put(3,
				R.drawable.read_theme_color_1);
		backgroundImage.put(4,
				R.drawable.read_theme_color_2);
		backgroundImage.put(2,
				R.drawable.read_theme_color_3);
		backgroundImage.put(5,
				R.drawable.read_theme_color_4);
		backgroundImage.put(1,
				R.drawable.read_background_white);
		backgroundImage.put(6,
				R.drawable.read_background_whitesimulation);
		backgroundImage.put(7,
				R.drawable.read_background_yellowsimulation);
		backgroundImage.put(8,
				R.drawable.read_background_pinksimulation);

		// This is the only builder that passes 0.5f as the ReadTheme float, which is the
		// eighteenth argument. The selected marker is the aqua variant, but the eyes-view color is
		// the shared read_eyes_view_color.
		ReadTheme readTheme = new ReadTheme(
				themeStyle,
				R.color.read_menu_bg_color_aqua,
				R.color.read_content_bg_color_aqua,
				R.color.read_content_font_color_aqua,
				R.color.read_title_font_color_aqua,
				R.color.read_status_bar_font_color_aqua,
				R.color.read_line_color_aqua,
				R.drawable.seekbar_style_read_aqua,
				R.drawable.read_process_aqua,
				topMenuTheme,
				bottomMenuTheme,
				secondMenuTheme,
				moreOperationTheme,
				backgroundImage,
				R.drawable.read_selected_aqua,
				R.color.read_eyes_view_color,
				payTheme,
				0.5f,
				batteryTheme,
				autoPlayTheme,
				R.color.read_content_bg_color_aqua);
		return readTheme;
	}

	/**
	 * Builds the style 2 palette from "_buff" resources for the menus, pay panel, auto-play and
	 * ReadTheme colors. getThemeBookBuff copies most of these resources, but not its battery icons
	 * or content colors.
	 */
	public static ReadTheme getThemeBuff(int themeStyle) {
		TopMenuTheme topMenuTheme = new TopMenuTheme(
				R.drawable.activity_new_back_buff,
				R.drawable.read_off_line_buff,
				R.drawable.read_gift_buff,
				R.drawable.read_other_more_buff);

		BottomMenuTheme bottomMenuTheme = new BottomMenuTheme(
				R.drawable.read_previous_chapter_buff,
				R.drawable.read_next_chapter_buff,
				R.drawable.read_catalog_buff,
				R.drawable.read_night_st_buff,
				R.drawable.read_setup_buff,
				R.drawable.read_scomment_buff,
				R.color.read_desc_font_color_buff,
				R.drawable.biankuang_novel_des_comment_buff,
				R.color.read_red_dot_font_color_buff);

		SecondMenuTheme secondMenuTheme = new SecondMenuTheme(
				R.drawable.read_brightness_reduce_buff,
				R.drawable.read_brightness_increase_buff,
				R.drawable.read_font_size_add_buff,
				R.drawable.read_font_size_sub_buff,
				R.drawable.read_flip_buff,
				R.drawable.read_eye_buff,
				R.drawable.read_play_buff,
				R.drawable.read_other_more_buff,
				R.color.read_desc_font_color_buff,
				1.0f,
				R.color.read_sys_light_select_font_color_buff,
				R.color.read_sys_light_unselect_font_color_buff,
				R.drawable.read_sys_light_bg_buff);

		MoreOperationTheme moreOperationTheme = new MoreOperationTheme(
				R.drawable.read_more_eject_buff,
				R.drawable.read_more_collection_st_buff,
				R.drawable.read_more_collection_buff,
				R.drawable.read_more_share_buff,
				R.drawable.read_more_report_buff,
				R.drawable.read_more_details_buff,
				R.color.read_desc_font_color_buff);

		// The pay float is 0.5f, and the last color repeats the buff "other price" color.
		PayTheme payTheme = new PayTheme(
				R.color.read_pay_desc_font_color_buff,
				R.drawable.ugc_original_pic_default_buff,
				R.drawable.ugc_original_pic_select_buff,
				R.drawable.radius_attention_circle_buff,
				R.color.read_pay_btn_font_color_buff,
				R.color.read_pay_other_price_font_color_buff,
				0.5f,
				R.drawable.radius_attention_circle_buff_stroke,
				R.color.read_pay_other_price_font_color_buff);

		// The battery icons use the "_yellow" set, which only this builder uses. getThemeBookBuff
		// uses the unsuffixed day set.
		BatteryTheme batteryTheme = new BatteryTheme(
				R.drawable.read__electricity_1_yellow,
				R.drawable.read__electricity_2_yellow,
				R.drawable.read__electricity_3_yellow,
				R.drawable.read__electricity_4_yellow,
				R.drawable.read__electricity_5_yellow,
				R.drawable.read__electricity_6_yellow,
				R.drawable.read__electricity_c_yellow);

		AutoPlayTheme autoPlayTheme = new AutoPlayTheme(
				R.color.read_auto_play_title_font_color_buff,
				R.color.read_auto_play_select_font_color_buff,
				R.color.read_auto_play_unselect_font_color_buff,
				R.color.read_auto_play_nomal_font_color_buff,
				R.color.read_red_dot_bg_buff);

		// The background map is unchanged. Key 2, this style's number, maps to read_theme_color_3.
		SparseArray<Integer> backgroundImage = new SparseArray<Integer>();
		backgroundImage.put(3,
				R.drawable.read_theme_color_1);
		backgroundImage.put(4,
				R.drawable.read_theme_color_2);
		backgroundImage.put(2,
				R.drawable.read_theme_color_3);
		backgroundImage.put(5,
				R.drawable.read_theme_color_4);
		backgroundImage.put(1,
				R.drawable.read_background_white);
		backgroundImage.put(6,
				R.drawable.read_background_whitesimulation);
		backgroundImage.put(7,
				R.drawable.read_background_yellowsimulation);
		backgroundImage.put(8,
				R.drawable.read_background_pinksimulation);

		// The content background slot holds a color here, not a drawable, which is why bgIsPicture
		// reports false for style 2.
		ReadTheme readTheme = new ReadTheme(
				themeStyle,
				R.color.read_menu_bg_color_buff,
				R.color.read_content_bg_color_buff,
				R.color.read_content_font_color_buff,
				R.color.read_title_font_color_buff,
				R.color.read_status_bar_font_color_buff,
				R.color.read_line_color_buff,
				R.drawable.seekbar_style_read_buff,
				R.drawable.read_process_buff,
				topMenuTheme,
				bottomMenuTheme,
				secondMenuTheme,
				moreOperationTheme,
				backgroundImage,
				R.drawable.read_selected_buff,
				R.color.read_eyes_view_color,
				payTheme,
				1.0f,
				batteryTheme,
				autoPlayTheme,
				R.color.read_content_bg_color_buff);
		return readTheme;
	}

	/**
	 * Builds the style 4 palette from "_blue" resources. The pay panel borrows two aqua resources,
	 * as noted below.
	 */
	public static ReadTheme getThemeBlue(int themeStyle) {
		TopMenuTheme topMenuTheme = new TopMenuTheme(
				R.drawable.activity_new_back_blue,
				R.drawable.read_off_line_blue,
				R.drawable.read_gift_blue,
				R.drawable.read_other_more_blue);

		BottomMenuTheme bottomMenuTheme = new BottomMenuTheme(
				R.drawable.read_previous_chapter_blue,
				R.drawable.read_next_chapter_blue,
				R.drawable.read_catalog_blue,
				R.drawable.read_night_st_blue,
				R.drawable.read_setup_blue,
				R.drawable.read_scomment_blue,
				R.color.read_desc_font_color_blue,
				R.drawable.biankuang_novel_des_comment_blue,
				R.color.read_red_dot_font_color_blue);

		SecondMenuTheme secondMenuTheme = new SecondMenuTheme(
				R.drawable.read_brightness_reduce_blue,
				R.drawable.read_brightness_increase_blue,
				R.drawable.read_font_size_add_blue,
				R.drawable.read_font_size_sub_blue,
				R.drawable.read_flip_blue,
				R.drawable.read_eye_blue,
				R.drawable.read_play_blue,
				R.drawable.read_other_more_blue,
				R.color.read_desc_font_color_blue,
				1.0f,
				R.color.read_sys_light_select_font_color_blue,
				R.color.read_sys_light_unselect_font_color_blue,
				R.drawable.read_sys_light_bg_blue);

		MoreOperationTheme moreOperationTheme = new MoreOperationTheme(
				R.drawable.read_more_eject_blue,
				R.drawable.read_more_collection_st_blue,
				R.drawable.read_more_collection_blue,
				R.drawable.read_more_share_blue,
				R.drawable.read_more_report_blue,
				R.drawable.read_more_details_blue,
				R.color.read_desc_font_color_blue);

		// The last two arguments are the aqua stroke drawable and
		// read_pay_other_price_font_color_aqua, not blue versions. The sixth argument, by
		// contrast, is the blue price color.
		PayTheme payTheme = new PayTheme(
				R.color.read_pay_desc_font_color_blue,
				R.drawable.ugc_original_pic_default_blue,
				R.drawable.ugc_original_pic_select_blue,
				R.drawable.radius_attention_circle_blue2,
				R.color.read_pay_btn_font_color_blue,
				R.color.read_pay_other_price_font_color_blue,
				0.5f,
				R.drawable.radius_attention_circle_aquq_stroke,
				R.color.read_pay_other_price_font_color_aqua);

		// The battery icons use the "_lightblue" set.
		BatteryTheme batteryTheme = new BatteryTheme(
				R.drawable.read__electricity_1_lightblue,
				R.drawable.read__electricity_2_lightblue,
				R.drawable.read__electricity_3_lightblue,
				R.drawable.read__electricity_4_lightblue,
				R.drawable.read__electricity_5_lightblue,
				R.drawable.read__electricity_6_lightblue,
				R.drawable.read__electricity_c_lightblue);

		AutoPlayTheme autoPlayTheme = new AutoPlayTheme(
				R.color.read_auto_play_title_font_color_blue,
				R.color.read_auto_play_select_font_color_blue,
				R.color.read_auto_play_unselect_font_color_blue,
				R.color.read_auto_play_nomal_font_color_blue,
				R.color.read_red_dot_bg_blue);

		// The background map is unchanged. Key 4, this style's number, maps to read_theme_color_2.
		SparseArray<Integer> backgroundImage = new SparseArray<Integer>();
		backgroundImage.put(3,
				R.drawable.read_theme_color_1);
		backgroundImage.put(4,
				R.drawable.read_theme_color_2);
		backgroundImage.put(2,
				R.drawable.read_theme_color_3);
		backgroundImage.put(5,
				R.drawable.read_theme_color_4);
		backgroundImage.put(1,
				R.drawable.read_background_white);
		backgroundImage.put(6,
				R.drawable.read_background_whitesimulation);
		backgroundImage.put(7,
				R.drawable.read_background_yellowsimulation);
		backgroundImage.put(8,
				R.drawable.read_background_pinksimulation);

		// The float is back to 1.0f, and the selected marker is the blue variant.
		ReadTheme readTheme = new ReadTheme(
				themeStyle,
				R.color.read_menu_bg_color_blue,
				R.color.read_content_bg_color_blue,
				R.color.read_content_font_color_blue,
				R.color.read_title_font_color_blue,
				R.color.read_status_bar_font_color_blue,
				R.color.read_line_color_blue,
				R.drawable.seekbar_style_read_blue,
				R.drawable.read_process_blue,
				topMenuTheme,
				bottomMenuTheme,
				secondMenuTheme,
				moreOperationTheme,
				backgroundImage,
				R.drawable.read_selected_blue,
				R.color.read_eyes_view_color,
				payTheme,
				1.0f,
				batteryTheme,
				autoPlayTheme,
				R.color.read_content_bg_color_blue);
		return readTheme;
	}

	/**
	 * Builds the style 6 picture theme. Its four menu sub-themes, battery and auto-play match
	 * getThemeDay resource for resource, so a change to the day icons may need to be repeated
	 * here. The differences are in the pay colors and in the ReadTheme arguments below.
	 */
	public static ReadTheme getThemeBookWhite(int themeStyle) {
		TopMenuTheme topMenuTheme = new TopMenuTheme(
				R.drawable.activity_new_back,
				R.drawable.read_off_line,
				R.drawable.read_gift,
				R.drawable.read_other_more);

		BottomMenuTheme bottomMenuTheme = new BottomMenuTheme(
				R.drawable.read_previous_chapter,
				R.drawable.read_next_chapter,
				R.drawable.read_catalog,
				R.drawable.read_night_st,
				R.drawable.read_setup,
				R.drawable.read_scomment,
				R.color.read_desc_font_color_day,
				R.drawable.biankuang_novel_des_comment_day,
				R.color.read_red_dot_font_color_day);

		SecondMenuTheme secondMenuTheme = new SecondMenuTheme(
				R.drawable.read_brightness_reduce,
				R.drawable.read_brightness_increase,
				R.drawable.read_font_size_add,
				R.drawable.read_font_size_sub,
				R.drawable.read_flip,
				R.drawable.read_eye,
				R.drawable.read_play,
				R.drawable.read_other_more,
				R.color.read_desc_font_color_day,
				1.0f,
				R.color.read_sys_light_select_font_color_day,
				R.color.read_sys_light_unselect_font_color_day,
				R.drawable.read_sys_light_bg_day);

		MoreOperationTheme moreOperationTheme = new MoreOperationTheme(
				R.drawable.read_more_eject,
				R.drawable.read_more_collection_st,
				R.drawable.read_more_collection,
				R.drawable.read_more_share,
				R.drawable.read_more_report,
				R.drawable.read_more_details,
				R.color.read_desc_font_color_day);

		// This matches the day pay theme except for the sixth argument, which here is
		// text_color_57 where day passes read_pay_other_price_font_color_day.
		PayTheme payTheme = new PayTheme(
				R.color.read_pay_desc_font_color_day,
				R.drawable.ugc_original_pic_default,
				R.drawable.ugc_original_pic_select,
				R.drawable.radius_attention_circle_red2,
				R.color.read_pay_btn_font_color_day,
				R.color.text_color_57,
				1f,
				R.drawable.radius_attention_circle_red_stroke,
				R.color.text_color_57);

		BatteryTheme batteryTheme = new BatteryTheme(
				R.drawable.read__electricity_1,
				R.drawable.read__electricity_2,
				R.drawable.read__electricity_3,
				R.drawable.read__electricity_4,
				R.drawable.read__electricity_5,
				R.drawable.read__electricity_6,
				R.drawable.read__electricity_c);

		AutoPlayTheme autoPlayTheme = new AutoPlayTheme(
				R.color.read_auto_play_title_font_color_day,
				R.color.read_auto_play_select_font_color_day,
				R.color.read_auto_play_unselect_font_color_day,
				R.color.read_auto_play_nomal_font_color_day,
				R.color.read_red_dot_bg_day);
		// The background map is the same as in the other builders. Key 6, this style's number,
		// maps to read_background_whitesimulation.
		SparseArray<Integer> backgroundImage = new SparseArray<Integer>();
		backgroundImage.put(3,
				R.drawable.read_theme_color_1);
		backgroundImage.put(4,
				R.drawable.read_theme_color_2);
		backgroundImage.put(2,
				R.drawable.read_theme_color_3);
		backgroundImage.put(5,
				R.drawable.read_theme_color_4);
		backgroundImage.put(1,
				R.drawable.read_background_white);
		backgroundImage.put(6,
				R.drawable.read_background_whitesimulation);
		backgroundImage.put(7,
				R.drawable.read_background_yellowsimulation);
		backgroundImage.put(8,
				R.drawable.read_background_pinksimulation);

		// The content background slot gets the drawable read_theme_bg_1 instead of a color, and
		// the status bar uses read_status_bar_font_color_book_while. The final argument stays the
		// day content background color, so it carries a plain color even though the second slot
		// holds a picture.
		ReadTheme readTheme = new ReadTheme(
				themeStyle,
				R.color.read_menu_bg_color_day,
				R.drawable.read_theme_bg_1,
				R.color.read_content_font_color_day,
				R.color.read_title_font_color_day,
				R.color.read_status_bar_font_color_book_while,
				R.color.read_line_color_day,
				R.drawable.seekbar_style_read,
				R.drawable.read_process,
				topMenuTheme,
				bottomMenuTheme,
				secondMenuTheme,
				moreOperationTheme,
				backgroundImage,
				R.drawable.read_selected,
				R.color.read_eyes_view_color,
				payTheme,
				1.0f,
				batteryTheme,
				autoPlayTheme,
				R.color.read_content_bg_color_day);
		return readTheme;
	}

	/**
	 * Builds the style 7 picture theme. Its menus, pay panel and auto-play use buff resources like
	 * getThemeBuff, but its battery icons and some text colors come from the day set.
	 */
	public static ReadTheme getThemeBookBuff(int themeStyle) {
		TopMenuTheme topMenuTheme = new TopMenuTheme(
				R.drawable.activity_new_back_buff,
				R.drawable.read_off_line_buff,
				R.drawable.read_gift_buff,
				R.drawable.read_other_more_buff);

		BottomMenuTheme bottomMenuTheme = new BottomMenuTheme(
				R.drawable.read_previous_chapter_buff,
				R.drawable.read_next_chapter_buff,
				R.drawable.read_catalog_buff,
				R.drawable.read_night_st_buff,
				R.drawable.read_setup_buff,
				R.drawable.read_scomment_buff,
				R.color.read_desc_font_color_buff,
				R.drawable.biankuang_novel_des_comment_buff,
				R.color.read_red_dot_font_color_buff);

		SecondMenuTheme secondMenuTheme = new SecondMenuTheme(
				R.drawable.read_brightness_reduce_buff,
				R.drawable.read_brightness_increase_buff,
				R.drawable.read_font_size_add_buff,
				R.drawable.read_font_size_sub_buff,
				R.drawable.read_flip_buff,
				R.drawable.read_eye_buff,
				R.drawable.read_play_buff,
				R.drawable.read_other_more_buff,
				R.color.read_desc_font_color_buff,
				1.0f,
				R.color.read_sys_light_select_font_color_buff,
				R.color.read_sys_light_unselect_font_color_buff,
				R.drawable.read_sys_light_bg_buff);

		MoreOperationTheme moreOperationTheme = new MoreOperationTheme(
				R.drawable.read_more_eject_buff,
				R.drawable.read_more_collection_st_buff,
				R.drawable.read_more_collection_buff,
				R.drawable.read_more_share_buff,
				R.drawable.read_more_report_buff,
				R.drawable.read_more_details_buff,
				R.color.read_desc_font_color_buff);

		PayTheme payTheme = new PayTheme(
				R.color.read_pay_desc_font_color_buff,
				R.drawable.ugc_original_pic_default_buff,
				R.drawable.ugc_original_pic_select_buff,
				R.drawable.radius_attention_circle_buff,
				R.color.read_pay_btn_font_color_buff,
				R.color.read_pay_other_price_font_color_buff,
				0.5f,
				R.drawable.radius_attention_circle_buff_stroke,
				R.color.read_pay_other_price_font_color_buff);

		// These battery drawables are the unsuffixed day set, not the "_yellow" set that
		// getThemeBuff uses.
		BatteryTheme batteryTheme = new BatteryTheme(
				R.drawable.read__electricity_1,
				R.drawable.read__electricity_2,
				R.drawable.read__electricity_3,
				R.drawable.read__electricity_4,
				R.drawable.read__electricity_5,
				R.drawable.read__electricity_6,
				R.drawable.read__electricity_c);

		AutoPlayTheme autoPlayTheme = new AutoPlayTheme(
				R.color.read_auto_play_title_font_color_buff,
				R.color.read_auto_play_select_font_color_buff,
				R.color.read_auto_play_unselect_font_color_buff,
				R.color.read_auto_play_nomal_font_color_buff,
				R.color.read_red_dot_bg_buff);

		// The background map is unchanged. Key 7, this style's number, maps to
		// read_background_yellowsimulation.
		SparseArray<Integer> backgroundImage = new SparseArray<Integer>();
		backgroundImage.put(3,
				R.drawable.read_theme_color_1);
		backgroundImage.put(4,
				R.drawable.read_theme_color_2);
		backgroundImage.put(2,
				R.drawable.read_theme_color_3);
		backgroundImage.put(5,
				R.drawable.read_theme_color_4);
		backgroundImage.put(1,
				R.drawable.read_background_white);
		backgroundImage.put(6,
				R.drawable.read_background_whitesimulation);
		backgroundImage.put(7,
				R.drawable.read_background_yellowsimulation);
		backgroundImage.put(8,
				R.drawable.read_background_pinksimulation);

		// The content background slot holds the drawable read_theme_bg_3. The content font is
		// text_color_1 and the title font is the day title color, while the menu, line, seekbar
		// and progress resources stay buff. The final argument is the buff content background
		// color.
		ReadTheme readTheme = new ReadTheme(
				themeStyle,
				R.color.read_menu_bg_color_buff,
				R.drawable.read_theme_bg_3,
				R.color.text_color_1,
				R.color.read_title_font_color_day,
				R.color.read_status_bar_font_color_book_buff,
				R.color.read_line_color_buff,
				R.drawable.seekbar_style_read_buff,
				R.drawable.read_process_buff,
				topMenuTheme,
				bottomMenuTheme,
				secondMenuTheme,
				moreOperationTheme,
				backgroundImage,
				R.drawable.read_selected_buff,
				R.color.read_eyes_view_color,
				payTheme,
				1.0f,
				batteryTheme,
				autoPlayTheme,
				R.color.read_content_bg_color_buff);
		return readTheme;
	}

	/**
	 * Builds the style 5 palette from "_red" resources. getThemeBookRed reuses every sub-theme
	 * built here, resource for resource.
	 */
	public static ReadTheme getThemeRed(int themeStyle) {
		TopMenuTheme topMenuTheme = new TopMenuTheme(
				R.drawable.activity_new_back_red,
				R.drawable.read_off_line_red,
				R.drawable.read_gift_red,
				R.drawable.read_other_more_red);

		BottomMenuTheme bottomMenuTheme = new BottomMenuTheme(
				R.drawable.read_previous_chapter_red,
				R.drawable.read_next_chapter_red,
				R.drawable.read_catalog_red,
				R.drawable.read_night_st_red,
				R.drawable.read_setup_red,
				R.drawable.read_scomment_red,
				R.color.read_desc_font_color_red,
				R.drawable.biankuang_novel_des_comment_red,
				R.color.read_red_dot_font_color_red);

		SecondMenuTheme secondMenuTheme = new SecondMenuTheme(
				R.drawable.read_brightness_reduce_red,
				R.drawable.read_brightness_increase_red,
				R.drawable.read_font_size_add_red,
				R.drawable.read_font_size_sub_red,
				R.drawable.read_flip_red,
				R.drawable.read_eye_red,
				R.drawable.read_play_red,
				R.drawable.read_other_more_red,
				R.color.read_desc_font_color_red,
				1.0f,
				R.color.read_sys_light_select_font_color_red,
				R.color.read_sys_light_unselect_font_color_red,
				R.drawable.read_sys_light_bg_red);

		MoreOperationTheme moreOperationTheme = new MoreOperationTheme(
				R.drawable.read_more_eject_red,
				R.drawable.read_more_collection_st_red,
				R.drawable.read_more_collection_red,
				R.drawable.read_more_share_red,
				R.drawable.read_more_report_red,
				R.drawable.read_more_details_red,
				R.color.read_desc_font_color_red);

		// The pay background is radius_attention_circle_red3 and the stroke is the "pink"
		// drawable. The float is 0.5f, as in the other colored themes.
		PayTheme payTheme = new PayTheme(
				R.color.read_pay_desc_font_color_red,
				R.drawable.ugc_original_pic_default_red,
				R.drawable.ugc_original_pic_select_red,
				R.drawable.radius_attention_circle_red3,
				R.color.read_pay_btn_font_color_red,
				R.color.read_pay_other_price_font_color_red,
				0.5f,
				R.drawable.radius_attention_circle_pink_stroke,
				R.color.read_pay_other_price_font_color_red);

		// The battery icons use the "_pink" set, which this builder shares with getThemeBookRed.
		BatteryTheme batteryTheme = new BatteryTheme(
				R.drawable.read__electricity_1_pink,
				R.drawable.read__electricity_2_pink,
				R.drawable.read__electricity_3_pink,
				R.drawable.read__electricity_4_pink,
				R.drawable.read__electricity_5_pink,
				R.drawable.read__electricity_6_pink,
				R.drawable.read__electricity_c_pink);

		AutoPlayTheme autoPlayTheme = new AutoPlayTheme(
				R.color.read_auto_play_title_font_color_red,
				R.color.read_auto_play_select_font_color_red,
				R.color.read_auto_play_unselect_font_color_red,
				R.color.read_auto_play_nomal_font_color_red,
				R.color.read_red_dot_bg_red);

		// The background map is unchanged. Key 5, this style's number, maps to read_theme_color_4.
		SparseArray<Integer> backgroundImage = new SparseArray<Integer>();
		backgroundImage.put(3,
				R.drawable.read_theme_color_1);
		backgroundImage.put(4,
				R.drawable.read_theme_color_2);
		backgroundImage.put(2,
				R.drawable.read_theme_color_3);
		backgroundImage.put(5,
				R.drawable.read_theme_color_4);
		backgroundImage.put(1,
				R.drawable.read_background_white);
		backgroundImage.put(6,
				R.drawable.read_background_whitesimulation);
		backgroundImage.put(7,
				R.drawable.read_background_yellowsimulation);
		backgroundImage.put(8,
				R.drawable.read_background_pinksimulation);

		// All the colors are red variants. The content background color is passed both as the
		// third argument and as the final argument.
		ReadTheme readTheme = new ReadTheme(
				themeStyle,
				R.color.read_menu_bg_color_red,
				R.color.read_content_bg_color_red,
				R.color.read_content_font_color_red,
				R.color.read_title_font_color_red,
				R.color.read_status_bar_font_color_red,
				R.color.read_line_color_red,
				R.drawable.seekbar_style_read_red,
				R.drawable.read_process_red,
				topMenuTheme,
				bottomMenuTheme,
				secondMenuTheme,
				moreOperationTheme,
				backgroundImage,
				R.drawable.read_selected_red,
				R.color.read_eyes_view_color,
				payTheme,
				1.0f,
				batteryTheme,
				autoPlayTheme,
				R.color.read_content_bg_color_red);

		return readTheme;
	}

	/**
	 * Builds the style 8 picture theme. All of its sub-themes match getThemeRed. It differs only
	 * in the ReadTheme content background and final color.
	 */
	public static ReadTheme getThemeBookRed(int themeStyle) {
		TopMenuTheme topMenuTheme = new TopMenuTheme(
				R.drawable.activity_new_back_red,
				R.drawable.read_off_line_red,
				R.drawable.read_gift_red,
				R.drawable.read_other_more_red);

		BottomMenuTheme bottomMenuTheme = new BottomMenuTheme(
				R.drawable.read_previous_chapter_red,
				R.drawable.read_next_chapter_red,
				R.drawable.read_catalog_red,
				R.drawable.read_night_st_red,
				R.drawable.read_setup_red,
				R.drawable.read_scomment_red,
				R.color.read_desc_font_color_red,
				R.drawable.biankuang_novel_des_comment_red,
				R.color.read_red_dot_font_color_red);

		SecondMenuTheme secondMenuTheme = new SecondMenuTheme(
				R.drawable.read_brightness_reduce_red,
				R.drawable.read_brightness_increase_red,
				R.drawable.read_font_size_add_red,
				R.drawable.read_font_size_sub_red,
				R.drawable.read_flip_red,
				R.drawable.read_eye_red,
				R.drawable.read_play_red,
				R.drawable.read_other_more_red,
				R.color.read_desc_font_color_red,
				1.0f,
				R.color.read_sys_light_select_font_color_red,
				R.color.read_sys_light_unselect_font_color_red,
				R.drawable.read_sys_light_bg_red);

		MoreOperationTheme moreOperationTheme = new MoreOperationTheme(
				R.drawable.read_more_eject_red,
				R.drawable.read_more_collection_st_red,
				R.drawable.read_more_collection_red,
				R.drawable.read_more_share_red,
				R.drawable.read_more_report_red,
				R.drawable.read_more_details_red,
				R.color.read_desc_font_color_red);

		PayTheme payTheme = new PayTheme(
				R.color.read_pay_desc_font_color_red,
				R.drawable.ugc_original_pic_default_red,
				R.drawable.ugc_original_pic_select_red,
				R.drawable.radius_attention_circle_red3,
				R.color.read_pay_btn_font_color_red,
				R.color.read_pay_other_price_font_color_red,
				0.5f,
				R.drawable.radius_attention_circle_pink_stroke,
				R.color.read_pay_other_price_font_color_red);

		BatteryTheme batteryTheme = new BatteryTheme(
				R.drawable.read__electricity_1_pink,
				R.drawable.read__electricity_2_pink,
				R.drawable.read__electricity_3_pink,
				R.drawable.read__electricity_4_pink,
				R.drawable.read__electricity_5_pink,
				R.drawable.read__electricity_6_pink,
				R.drawable.read__electricity_c_pink);

		AutoPlayTheme autoPlayTheme = new AutoPlayTheme(
				R.color.read_auto_play_title_font_color_red,
				R.color.read_auto_play_select_font_color_red,
				R.color.read_auto_play_unselect_font_color_red,
				R.color.read_auto_play_nomal_font_color_red,
				R.color.read_red_dot_bg_red);

		// The background map is unchanged. Key 8, this style's number, maps to
		// read_background_pinksimulation.
		SparseArray<Integer> backgroundImage = new SparseArray<Integer>();
		backgroundImage.put(3,
				R.drawable.read_theme_color_1);
		backgroundImage.put(4,
				R.drawable.read_theme_color_2);
		backgroundImage.put(2,
				R.drawable.read_theme_color_3);
		backgroundImage.put(5,
				R.drawable.read_theme_color_4);
		backgroundImage.put(1,
				R.drawable.read_background_white);
		backgroundImage.put(6,
				R.drawable.read_background_whitesimulation);
		backgroundImage.put(7,
				R.drawable.read_background_yellowsimulation);
		backgroundImage.put(8,
				R.drawable.read_background_pinksimulation);

		// The content background slot holds the drawable read_theme_bg_2. The final argument is
		// read_bg_transparent_red, which makes this the only builder whose last argument is not a
		// content background color.
		ReadTheme readTheme = new ReadTheme(
				themeStyle,
				R.color.read_menu_bg_color_red,
				R.drawable.read_theme_bg_2,
				R.color.read_content_font_color_red,
				R.color.read_title_font_color_red,
				R.color.read_status_bar_font_color_red,
				R.color.read_line_color_red,
				R.drawable.seekbar_style_read_red,
				R.drawable.read_process_red,
				topMenuTheme,
				bottomMenuTheme,
				secondMenuTheme,
				moreOperationTheme,
				backgroundImage,
				R.drawable.read_selected_red,
				R.color.read_eyes_view_color,
				payTheme,
				1.0f,
				batteryTheme,
				autoPlayTheme,
				R.color.read_bg_transparent_red);
		return readTheme;
	}
}
