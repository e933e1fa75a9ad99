/*
 * Builds and caches the theme for the novel editing screen, picking one of nine fixed styles
 * numbered 0 to 8. getEditNovelTheme fills a single static cache on first use: night mode forces
 * style 0, otherwise the style saved in shared preferences is used, with 1 as the default.
 * updataEditNovelTheme replaces the cache and saves the chosen number, while clearTheme empties it
 * so the next read rebuilds from the current mode and preference. getTheme sends each number to a
 * builder that packs resource ids into top bar, bottom bar, menu and punctuation sub-themes plus
 * the content colours. bgIsPicture tells which styles pass drawable backgrounds instead of
 * colours.
 */
package com.brabedex.doufu.ui.view.theme.editnovel;

import android.util.SparseArray;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.constant.SharedPreferencesKey;
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences;

public class EditNovelThemeHelper {

    /**
     * Shared cache for the whole process, read by getEditNovelTheme and replaced by
     * updataEditNovelTheme; null means no theme has been built yet. Because it is static, every
     * screen that asks for the theme gets the same instance until it is cleared or replaced.
     */
    private static EditNovelTheme editNovelTheme;
    /**
     * Builds the theme only when the cache is empty and returns the cached instance on every later
     * call. A change of day/night mode or of the saved style does not show up here until
     * clearTheme empties the cache or updataEditNovelTheme overwrites it.
     */
    public static EditNovelTheme getEditNovelTheme() {
        if (editNovelTheme == null) {
            // The night flag is read only while building. Night mode ignores the saved preference
            // and always yields the style 0 theme, so the user's chosen day style stays untouched
            // in storage.
            if(WeMediaApplication.getInstance().isDayNightMode_Night){
                editNovelTheme = getTheme(0);
            }else {
                // Reads the saved style with 1 as the fallback when nothing was stored. The raw
                // number goes straight to getTheme, so a stored value outside 0 to 8 still gives a
                // usable theme: getTheme falls back to the day style.
                editNovelTheme = getTheme(DiaoBaoSharedPreferences.getSharedPreferencesValueToInt(SharedPreferencesKey.SP_EDIT_NOVEL_PAGE_THEME_STYTE,
                        WeMediaApplication.applicationContext, 1));
            }
        }
        return editNovelTheme;
    }

    /**
     * 清空当前的theme，无论什么模式下都是清空
     */
    public static void clearTheme() {
        // Setting the field to null has the same effect whether or not it was already null. Either
        // way, the next getEditNovelTheme call rebuilds from the current mode and preference.
        if (editNovelTheme != null) {
            editNovelTheme = null;
        }
    }


    /**
     * Builds the requested style, puts it in the cache and returns it, with no check of night
     * mode. Calling this while the night flag is set still shows the chosen style. The cached
     * theme's type can differ from the saved number: passing 12 caches a day theme of type 1, but
     * 12 is what gets stored.
     */
    public static EditNovelTheme updataEditNovelTheme(int themeStyle) {
        editNovelTheme = getTheme(themeStyle);
        // Saved as given, including 0. A later getEditNovelTheme in day mode feeds the stored
        // number back through getTheme, so whatever is written here decides the style after the
        // next clearTheme.
        DiaoBaoSharedPreferences.setSharedPreferencesValueToInt(SharedPreferencesKey.SP_EDIT_NOVEL_PAGE_THEME_STYTE,  themeStyle, WeMediaApplication.applicationContext);
        return editNovelTheme;
    }

    // 6, 7, 8 are the book-style themes with picture backgrounds
    public static boolean bgIsPicture(EditNovelTheme editNovelTheme) {
        // Checks the type recorded inside the theme object, not the style number that was saved,
        // so a fallback day theme (type 1) reports false. The argument must not be null, because
        // getThemeType is called on it directly.
        if (editNovelTheme.getThemeType() == 7 || editNovelTheme.getThemeType() == 6 || editNovelTheme.getThemeType() == 8) {
            return true;
        }
        return false;
    }

    // 0 night, 1 day, 2 buff, 3 aqua, 4 blue, 5 red, 6 book white, 7 book buff, 8 book red
    private static EditNovelTheme getTheme(int style) {
        // Maps each style number to its builder and passes the number through as the theme's type.
        // For example, 7 builds the book buff theme with type 7, which bgIsPicture then reports as
        // true. Every call builds new objects; caching is done only by the callers above.
        switch (style) {
            case 0:
                return getThemeNight(style);
            case 1:
                return getThemeDay(style);
            case 2:
                return getThemeBuff(style);
            case 3:
                return getThemeAquq(style);
            case 4:
                return getThemeBlue(style);
            case 5:
                return getThemeRed(style);
            case 6:
                return getThemeBookWhite(style);
            case 7:
                return getThemeBookBuff(style);
            case 8:
                return getThemeBookRed(style);
            default:
                // Any other number, negative ones included, gives the day theme with type 1 rather
                // than the requested number. For example, getTheme(12).getThemeType() returns 1.
                return getThemeDay(1);
        }

    }

    /**
     * Every builder follows the same pattern: a top bar, a bottom bar, a menu and a punctuation
     * sub-theme are built from resource ids and then combined with the content colours. The type
     * comes from the argument rather than being fixed, so a direct call such as getThemeDay(6)
     * yields a day look that bgIsPicture treats as a picture theme.
     */
    public static EditNovelTheme getThemeDay(int themeType) {
        EditNovelTheme.TopBarTheme topBar = new EditNovelTheme.TopBarTheme(R.color.read_content_bg_color_day, R.drawable.novel_back_img, R.drawable.novel_retreat2_img, R.drawable.novel_retreat_img,
                R.drawable.novel_advance2_img, R.drawable.novel_advance_img, R.drawable.novel_timi_img, R.drawable.novel_save_img, R.color.read_desc_font_color_day,
                R.color.novel_edit_sent_btn_text_color_day, R.drawable.novel_create_line, R.drawable.one_pattern, R.drawable.novel_sensitive_img);
        // The bottom bar's sixth argument is 1f here and in every colour and book builder; only
        // the night builder passes 0.5f.
        EditNovelTheme.BottomBarTheme bottomTheme = new EditNovelTheme.BottomBarTheme(R.drawable.novel_night_img, R.drawable.novel_setup_img, R.drawable.novel_history_img,
                R.color.read_desc_font_color_day, R.color.read_content_bg_color_day, 1f, R.drawable.img_dialog_white2);
        // keyed by theme type
        SparseArray<Integer> tempsparseArray = new SparseArray<Integer>();
        // Swatch for each style the menu offers, keyed by theme type. Each builder fills the same
        // eight entries, for keys 1 to 8, and the insert order does not matter because SparseArray
        // keeps its keys sorted. There is no key 0, so SparseArray.get(0) returns null for the
        // night type.
        tempsparseArray.put(3, R.drawable.read_theme_color_1);
        tempsparseArray.put(4, R.drawable.read_theme_color_2);
        tempsparseArray.put(2, R.drawable.read_theme_color_3);
        tempsparseArray.put(5, R.drawable.read_theme_color_4);
        tempsparseArray.put(1, R.drawable.read_background_white);
        tempsparseArray.put(6, R.drawable.read_background_whitesimulation);
        tempsparseArray.put(7, R.drawable.read_background_yellowsimulation);
        tempsparseArray.put(8, R.drawable.read_background_pinksimulation);
        // The day menu settings here are reused unchanged by the book white builder. Only the menu
        // background, selection marker and light-setting colours differ between styles, while the
        // swatch array is shared in content.
        EditNovelTheme.MenuTheme menuTheme = new EditNovelTheme.MenuTheme(R.color.read_menu_bg_color_day, R.drawable.read_brightness_reduce, R.drawable.read_brightness_increase,
                R.drawable.read_font_size_add, R.drawable.read_font_size_sub, tempsparseArray, R.drawable.read_selected, 1f, R.color.read_sys_light_select_font_color_day,
                R.color.read_sys_light_unselect_font_color_day, R.drawable.read_sys_light_bg_day);
        // The colour styles and the book styles all use this same punctuation bar: the activity
        // background, divider colour 3 and the light keyboard-retract icon. Only night mode swaps
        // in dark variants.
        EditNovelTheme.PunctuationTheme punctuationTheme = new EditNovelTheme.PunctuationTheme(R.color.all_activity_bg, R.color.divider_line_color_3, R.drawable.creating_novels_retractkeyboard);
        // The top-level arguments run: type, content background, content text colour, line colour,
        // hint colour, seek bar drawable, progress drawable, then the four sub-themes. In the
        // colour styles the content background is a colour resource.
        return new EditNovelTheme(themeType, R.color.read_content_bg_color_day, R.color.novel_edit_content_color_day, R.color.novel_edit_line_color_day, R.color.novel_edit_content_hint_color_day, R.drawable.seekbar_style_read,
                R.drawable.read_process, topBar, bottomTheme, menuTheme, punctuationTheme);
    }

    /**
     * Used for style 0, which getEditNovelTheme always picks while the night flag is set. Its
     * icons, colours and punctuation bar are the dark variants of the day set.
     */
    public static EditNovelTheme getThemeNight(int themeType) {
        EditNovelTheme.TopBarTheme topBar = new EditNovelTheme.TopBarTheme(R.color.read_menu_bg_color_night, R.drawable.novel_back_img, R.drawable.novel_retreat2_night_img,
                R.drawable.novel_retreat_night_img, R.drawable.novel_advance2_night_img, R.drawable.novel_advance_night_img, R.drawable.novel_timi_night_img, R.drawable.novel_save_night_img,
                R.color.read_desc_font_color_night, R.color.read_sys_light_select_font_color_night, R.drawable.novel_create_line_night, R.drawable.one_pattern_night_img, R.drawable.novel_sensitive_night_img);
        // 0.5f is the only value in this helper that differs from 1f in this slot. The menu below
        // passes the same 0.5f in its matching position.
        EditNovelTheme.BottomBarTheme bottomTheme = new EditNovelTheme.BottomBarTheme(R.drawable.read_day_st, R.drawable.novel_setup_night_img, R.drawable.novel_history_night_img,
                R.color.read_desc_font_color_night, R.color.read_menu_bg_color_night, 0.5f, R.drawable.img_dialog_night);
        // Same eight swatch entries as the other builders. Night mode offers the same style
        // choices even though it never shows them as its own background.
        SparseArray<Integer> tempsparseArray = new SparseArray<Integer>();
        tempsparseArray.put(3, R.drawable.read_theme_color_1);
        tempsparseArray.put(4, R.drawable.read_theme_color_2);
        tempsparseArray.put(2, R.drawable.read_theme_color_3);
        tempsparseArray.put(5, R.drawable.read_theme_color_4);
        tempsparseArray.put(1, R.drawable.read_background_white);
        tempsparseArray.put(6, R.drawable.read_background_whitesimulation);
        tempsparseArray.put(7, R.drawable.read_background_yellowsimulation);
        tempsparseArray.put(8, R.drawable.read_background_pinksimulation);
        EditNovelTheme.MenuTheme menuTheme = new EditNovelTheme.MenuTheme(R.color.read_menu_bg_color_night, R.drawable.read_brightness_increase_night, R.drawable.read_brightness_reduce_increase,
                R.drawable.read_font_size_add_night, R.drawable.read_font_size_sub_night, tempsparseArray, R.drawable.read_selected, 0.5f,
                R.color.read_sys_light_select_font_color_night, R.color.read_sys_light_unselect_font_color_night, R.drawable.read_sys_light_bg_night);
        // The only punctuation sub-theme that does not use the shared light background, divider
        // and keyboard icon.
        EditNovelTheme.PunctuationTheme punctuationTheme = new EditNovelTheme.PunctuationTheme(R.color.bg_dark, R.color.sep_dark, R.drawable.creating_novels_retractkeyboard_night);
        // The hint colour reuses the content font colour, so in night mode hint text and body text
        // get the same colour resource.
        return new EditNovelTheme(themeType, R.color.read_content_bg_color_night, R.color.read_content_font_color_night, R.color.read_line_color_night, R.color.read_content_font_color_night,
                R.drawable.seekbar_style_read_night, R.drawable.read_process, topBar, bottomTheme, menuTheme, punctuationTheme);
    }

    /**
     * Style 3. It uses the aqua-suffixed icons throughout, including the selected marker and the
     * light-setting drawables, which the book styles do not have.
     */
    public static EditNovelTheme getThemeAquq(int themeType) {
        EditNovelTheme.TopBarTheme topBar = new EditNovelTheme.TopBarTheme(R.color.read_content_bg_color_aqua, R.drawable.novel_back_img_aqua, R.drawable.novel_retreat2_img_aqua,
                R.drawable.novel_retreat_img_aqua, R.drawable.novel_advance2_img_aqua, R.drawable.novel_advance_img_aqua, R.drawable.novel_timi_img_aqua, R.drawable.novel_save_img_aqua,
                R.color.read_auto_play_nomal_font_color_aqua, R.color.read_sys_light_select_font_color_aqua, R.drawable.novel_create_line_aqua, R.drawable.one_pattern_img_aqua, R.drawable.novel_sensitive_img_aqua);
        EditNovelTheme.BottomBarTheme bottomTheme = new EditNovelTheme.BottomBarTheme(R.drawable.read_night_st_aqua, R.drawable.novel_setup_img_aqua, R.drawable.novel_history_img_aqua,
                R.color.read_auto_play_nomal_font_color_aqua, R.color.read_content_bg_color_aqua, 1f, R.drawable.img_dialog_aqua);
        SparseArray<Integer> tempsparseArray = new SparseArray<Integer>();
        tempsparseArray.put(3, R.drawable.read_theme_color_1);
        tempsparseArray.put(4, R.drawable.read_theme_color_2);
        tempsparseArray.put(2, R.drawable.read_theme_color_3);
        tempsparseArray.put(5, R.drawable.read_theme_color_4);
        tempsparseArray.put(1, R.drawable.read_background_white);
        tempsparseArray.put(6, R.drawable.read_background_whitesimulation);
        tempsparseArray.put(7, R.drawable.read_background_yellowsimulation);
        tempsparseArray.put(8, R.drawable.read_background_pinksimulation);
        EditNovelTheme.MenuTheme menuTheme = new EditNovelTheme.MenuTheme(R.color.read_menu_bg_color_aqua, R.drawable.read_brightness_reduce_aqua, R.drawable.read_brightness_increase_aqua,
                R.drawable.read_font_size_add_aqua, R.drawable.read_font_size_sub_aqua, tempsparseArray, R.drawable.read_selected_aqua, 1f,
                R.color.read_sys_light_select_font_color_aqua, R.color.read_sys_light_unselect_font_color_aqua, R.drawable.read_sys_light_bg_aqua);
        EditNovelTheme.PunctuationTheme punctuationTheme = new EditNovelTheme.PunctuationTheme(R.color.all_activity_bg, R.color.divider_line_color_3, R.drawable.creating_novels_retractkeyboard);
        // The content, line and hint colours use the names spelled with "aque", while the
        // backgrounds and icons use "aqua"; both sets are passed exactly as declared in R.
        return new EditNovelTheme(themeType, R.color.read_content_bg_color_aqua, R.color.novel_edit_content_color_aque, R.color.novel_edit_line_color_aque, R.color.novel_edit_content_hint_color_aque, R.drawable.seekbar_style_read_aqua,
                R.drawable.read_process_aqua, topBar, bottomTheme, menuTheme, punctuationTheme);
    }

    /**
     * Style 2. Its icons, menu and progress drawables are also reused by the book buff builder, so
     * changing a buff resource affects both styles.
     */
    public static EditNovelTheme getThemeBuff(int themeType) {
        EditNovelTheme.TopBarTheme topBar = new EditNovelTheme.TopBarTheme(R.color.read_content_bg_color_buff, R.drawable.novel_back_img_buff, R.drawable.novel_retreat2_img_buff,
                R.drawable.novel_retreat_img_buff, R.drawable.novel_advance2_img_buff, R.drawable.novel_advance_img_buff, R.drawable.novel_timi_img_buff, R.drawable.novel_save_img_buff,
                R.color.read_desc_font_color_buff, R.color.read_sys_light_select_font_color_buff, R.drawable.novel_create_line_buff, R.drawable.one_pattern_img_buff, R.drawable.novel_sensitive_img_buff);
        EditNovelTheme.BottomBarTheme bottomTheme = new EditNovelTheme.BottomBarTheme(R.drawable.read_night_st_buff, R.drawable.novel_setup_img_buff, R.drawable.novel_history_img_buff,
                R.color.read_desc_font_color_buff, R.color.read_content_bg_color_buff, 1f, R.drawable.img_dialog_buff);
        SparseArray<Integer> tempsparseArray = new SparseArray<Integer>();
        tempsparseArray.put(3, R.drawable.read_theme_color_1);
        tempsparseArray.put(4, R.drawable.read_theme_color_2);
        tempsparseArray.put(2, R.drawable.read_theme_color_3);
        tempsparseArray.put(5, R.drawable.read_theme_color_4);
        tempsparseArray.put(1, R.drawable.read_background_white);
        tempsparseArray.put(6, R.drawable.read_background_whitesimulation);
        tempsparseArray.put(7, R.drawable.read_background_yellowsimulation);
        tempsparseArray.put(8, R.drawable.read_background_pinksimulation);
        EditNovelTheme.MenuTheme menuTheme = new EditNovelTheme.MenuTheme(R.color.read_menu_bg_color_buff, R.drawable.read_brightness_reduce_buff, R.drawable.read_brightness_increase_buff,
                R.drawable.read_font_size_add_buff, R.drawable.read_font_size_sub_buff, tempsparseArray, R.drawable.read_selected_buff, 1f,
                R.color.read_sys_light_select_font_color_buff, R.color.read_sys_light_unselect_font_color_buff, R.drawable.read_sys_light_bg_buff);
        EditNovelTheme.PunctuationTheme punctuationTheme = new EditNovelTheme.PunctuationTheme(R.color.all_activity_bg, R.color.divider_line_color_3, R.drawable.creating_novels_retractkeyboard);
        return new EditNovelTheme(themeType, R.color.read_content_bg_color_buff, R.color.novel_edit_content_color_buff, R.color.novel_edit_line_color_buff, R.color.novel_edit_content_hint_color_buff,
                R.drawable.seekbar_style_read_buff, R.drawable.read_process_buff, topBar, bottomTheme, menuTheme, punctuationTheme);
    }

    /**
     * Style 7, a picture-background style. Wherever the colour styles pass a colour for a bar
     * background, it passes the read_theme_bg_3_bar drawable instead, and it keeps the buff icons
     * and menu.
     */
    public static EditNovelTheme getThemeBookBuff(int themeType) {
        EditNovelTheme.TopBarTheme topBar = new EditNovelTheme.TopBarTheme(R.drawable.read_theme_bg_3_bar, R.drawable.novel_back_img_buff, R.drawable.novel_retreat2_img_buff,
                R.drawable.novel_retreat_img_buff, R.drawable.novel_advance2_img_buff, R.drawable.novel_advance_img_buff, R.drawable.novel_timi_img_buff, R.drawable.novel_save_img_buff,
                R.color.read_desc_font_color_buff, R.color.read_sys_light_select_font_color_buff, R.drawable.novel_create_line_buff, R.drawable.one_pattern_img_buff, R.drawable.novel_sensitive_img_buff);
        // The fifth argument is a drawable id here, while the colour styles put a colour id in the
        // same slot. Code reading this field must handle both kinds of resource, and bgIsPicture
        // is how it can tell them apart.
        EditNovelTheme.BottomBarTheme bottomTheme = new EditNovelTheme.BottomBarTheme(R.drawable.read_night_st_buff, R.drawable.novel_setup_img_buff, R.drawable.novel_history_img_buff,
                R.color.read_desc_font_color_buff, R.drawable.read_theme_bg_3_bar, 1f, R.drawable.img_dialog_buff);
        SparseArray<Integer> tempsparseArray = new SparseArray<Integer>();
        tempsparseArray.put(3, R.drawable.read_theme_color_1);
        tempsparseArray.put(4, R.drawable.read_theme_color_2);
        tempsparseArray.put(2, R.drawable.read_theme_color_3);
        tempsparseArray.put(5, R.drawable.read_theme_color_4);
        tempsparseArray.put(1, R.drawable.read_background_white);
        tempsparseArray.put(6, R.drawable.read_background_whitesimulation);
        tempsparseArray.put(7, R.drawable.read_background_yellowsimulation);
        tempsparseArray.put(8, R.drawable.read_background_pinksimulation);
        EditNovelTheme.MenuTheme menuTheme = new EditNovelTheme.MenuTheme(R.color.read_menu_bg_color_buff, R.drawable.read_brightness_reduce_buff, R.drawable.read_brightness_increase_buff,
                R.drawable.read_font_size_add_buff, R.drawable.read_font_size_sub_buff, tempsparseArray, R.drawable.read_selected_buff, 1f,
                R.color.read_sys_light_select_font_color_buff, R.color.read_sys_light_unselect_font_color_buff, R.drawable.read_sys_light_bg_buff);
        EditNovelTheme.PunctuationTheme punctuationTheme = new EditNovelTheme.PunctuationTheme(R.color.all_activity_bg, R.color.divider_line_color_3, R.drawable.creating_novels_retractkeyboard);
        // The content background here is the drawable read_theme_bg_3 rather than a colour, while
        // the text, line and hint colours come from book-buff-specific colour resources.
        return new EditNovelTheme(themeType, R.drawable.read_theme_bg_3, R.color.novel_edit_content_color_book_buff, R.color.novel_edit_line_color_book_buff, R.color.novel_edit_content_hint_color_book_buff,
                R.drawable.seekbar_style_read_buff, R.drawable.read_process_buff, topBar, bottomTheme, menuTheme, punctuationTheme);
    }

    /**
     * Style 4. It follows the same layout as the buff and red builders and uses blue-suffixed
     * resources for every slot except the shared swatches and punctuation bar.
     */
    public static EditNovelTheme getThemeBlue(int themeType) {
        EditNovelTheme.TopBarTheme topBar = new EditNovelTheme.TopBarTheme(R.color.read_content_bg_color_blue, R.drawable.novel_back_img_blue, R.drawable.novel_retreat2_img_blue,
                R.drawable.novel_retreat_img_blue, R.drawable.novel_advance2_img_blue, R.drawable.novel_advance_img_blue, R.drawable.novel_timi_img_blue, R.drawable.novel_save_img_blue,
                R.color.read_desc_font_color_blue, R.color.read_sys_light_select_font_color_blue, R.drawable.novel_create_line_blue, R.drawable.one_pattern_img_blue, R.drawable.novel_sensitive_img_blue);
        EditNovelTheme.BottomBarTheme bottomTheme = new EditNovelTheme.BottomBarTheme(R.drawable.read_night_st_blue, R.drawable.novel_setup_img_blue, R.drawable.novel_history_img_blue,
                R.color.read_desc_font_color_blue, R.color.read_content_bg_color_blue, 1f, R.drawable.img_dialog_blue);
        SparseArray<Integer> tempsparseArray = new SparseArray<Integer>();
        tempsparseArray.put(3, R.drawable.read_theme_color_1);
        tempsparseArray.put(4, R.drawable.read_theme_color_2);
        tempsparseArray.put(2, R.drawable.read_theme_color_3);
        tempsparseArray.put(5, R.drawable.read_theme_color_4);
        tempsparseArray.put(1, R.drawable.read_background_white);
        tempsparseArray.put(6, R.drawable.read_background_whitesimulation);
        tempsparseArray.put(7, R.drawable.read_background_yellowsimulation);
        tempsparseArray.put(8, R.drawable.read_background_pinksimulation);
        EditNovelTheme.MenuTheme menuTheme = new EditNovelTheme.MenuTheme(R.color.read_menu_bg_color_blue, R.drawable.read_brightness_reduce_blue, R.drawable.read_brightness_increase_blue,
                R.drawable.read_font_size_add_blue, R.drawable.read_font_size_sub_blue, tempsparseArray, R.drawable.read_selected_blue, 1f,
                R.color.read_sys_light_select_font_color_blue, R.color.read_sys_light_unselect_font_color_blue, R.drawable.read_sys_light_bg_blue);
        EditNovelTheme.PunctuationTheme punctuationTheme = new EditNovelTheme.PunctuationTheme(R.color.all_activity_bg, R.color.divider_line_color_3, R.drawable.creating_novels_retractkeyboard);
        return new EditNovelTheme(themeType, R.color.read_content_bg_color_blue, R.color.novel_edit_content_color_blue, R.color.novel_edit_line_color_blue, R.color.novel_edit_content_hint_color_blue,
                R.drawable.seekbar_style_read_blue, R.drawable.read_process_blue, topBar, bottomTheme, menuTheme, punctuationTheme);
    }

    /**
     * Style 6, a picture-background style. It has its own set of simulation-white icons, and the
     * bar backgrounds are the read_theme_bg_1_bar drawable in place of a colour.
     */
    public static EditNovelTheme getThemeBookWhite(int themeType) {
        // Both font colour slots of the top bar get the same day description colour, unlike the
        // other builders, which pass two different colours.
        EditNovelTheme.TopBarTheme topBar = new EditNovelTheme.TopBarTheme(R.drawable.read_theme_bg_1_bar, R.drawable.novel_back_img_simulationwhite, R.drawable.novel_retreat2_img_simulationwhite,
                R.drawable.novel_retreat_img_simulationwhite, R.drawable.novel_advance2_img_simulationwhite, R.drawable.novel_advance_img_simulationwhite, R.drawable.novel_timi_img_simulationwhite,
                R.drawable.novel_save_img_simulationwhite, R.color.read_desc_font_color_day, R.color.read_desc_font_color_day, R.drawable.novel_create_line_simulationwhite,
                R.drawable.one_pattern_simulationwhite, R.drawable.novel_sensitive_img_simulationwhite);
        EditNovelTheme.BottomBarTheme bottomTheme = new EditNovelTheme.BottomBarTheme(R.drawable.novel_night_img_simulationwhite, R.drawable.novel_setup_img_simulationwhite,
                R.drawable.novel_history_img_simulationwhite, R.color.read_desc_font_color_day, R.drawable.read_theme_bg_1_bar, 1f, R.drawable.img_dialog_simulationwhite);
        SparseArray<Integer> tempsparseArray = new SparseArray<Integer>();
        tempsparseArray.put(3, R.drawable.read_theme_color_1);
        tempsparseArray.put(4, R.drawable.read_theme_color_2);
        tempsparseArray.put(2, R.drawable.read_theme_color_3);
        tempsparseArray.put(5, R.drawable.read_theme_color_4);
        tempsparseArray.put(1, R.drawable.read_background_white);
        tempsparseArray.put(6, R.drawable.read_background_whitesimulation);
        tempsparseArray.put(7, R.drawable.read_background_yellowsimulation);
        tempsparseArray.put(8, R.drawable.read_background_pinksimulation);
        // The menu is identical to the day builder's, including the selected marker and
        // light-setting drawables, so only the bars and content area look different from the day
        // style.
        EditNovelTheme.MenuTheme menuTheme = new EditNovelTheme.MenuTheme(R.color.read_menu_bg_color_day, R.drawable.read_brightness_reduce, R.drawable.read_brightness_increase,
                R.drawable.read_font_size_add, R.drawable.read_font_size_sub, tempsparseArray, R.drawable.read_selected, 1f,
                R.color.read_sys_light_select_font_color_day, R.color.read_sys_light_unselect_font_color_day, R.drawable.read_sys_light_bg_day);
        EditNovelTheme.PunctuationTheme punctuationTheme = new EditNovelTheme.PunctuationTheme(R.color.all_activity_bg, R.color.divider_line_color_3, R.drawable.creating_novels_retractkeyboard);
        // The content background is the drawable read_theme_bg_1. The seek bar and progress
        // drawables are the same plain ones the day style uses.
        return new EditNovelTheme(themeType, R.drawable.read_theme_bg_1, R.color.novel_edit_content_color_book_white, R.color.novel_edit_line_color_book_white, R.color.novel_edit_content_hint_color_book_white,
                R.drawable.seekbar_style_read, R.drawable.read_process, topBar, bottomTheme, menuTheme, punctuationTheme);
    }

    /**
     * Style 5. The book red builder reuses its menu, seek bar, progress, line and dialog
     * resources, so changes to these red resources also show up in style 8.
     */
    public static EditNovelTheme getThemeRed(int themeType) {
        EditNovelTheme.TopBarTheme topBar = new EditNovelTheme.TopBarTheme(R.color.read_content_bg_color_red, R.drawable.novel_back_img_red, R.drawable.novel_retreat2_img_red,
                R.drawable.novel_retreat_img_red, R.drawable.novel_advance2_img_red, R.drawable.novel_advance_img_red, R.drawable.novel_timi_img_red, R.drawable.novel_save_img_red,
                R.color.read_desc_font_color_red, R.color.read_sys_light_select_font_color_red, R.drawable.novel_create_line_red, R.drawable.one_pattern_img_red, R.drawable.novel_sensitive_img_red);
        EditNovelTheme.BottomBarTheme bottomTheme = new EditNovelTheme.BottomBarTheme(R.drawable.read_night_st_red, R.drawable.novel_setup_img_red, R.drawable.novel_history_img_red,
                R.color.read_desc_font_color_red, R.color.read_content_bg_color_red, 1f, R.drawable.img_dialog_red);
        SparseArray<Integer> tempsparseArray = new SparseArray<Integer>();
        tempsparseArray.put(3, R.drawable.read_theme_color_1);
        tempsparseArray.put(4, R.drawable.read_theme_color_2);
        tempsparseArray.put(2, R.drawable.read_theme_color_3);
        tempsparseArray.put(5, R.drawable.read_theme_color_4);
        tempsparseArray.put(1, R.drawable.read_background_white);
        tempsparseArray.put(6, R.drawable.read_background_whitesimulation);
        tempsparseArray.put(7, R.drawable.read_background_yellowsimulation);
        tempsparseArray.put(8, R.drawable.read_background_pinksimulation);
        EditNovelTheme.MenuTheme menuTheme = new EditNovelTheme.MenuTheme(R.color.read_menu_bg_color_red, R.drawable.read_brightness_reduce_red, R.drawable.read_brightness_increase_red,
                R.drawable.read_font_size_add_red, R.drawable.read_font_size_sub_red, tempsparseArray, R.drawable.read_selected_red, 1f,
                R.color.read_sys_light_select_font_color_red, R.color.read_sys_light_unselect_font_color_red, R.drawable.read_sys_light_bg_red);
        EditNovelTheme.PunctuationTheme punctuationTheme = new EditNovelTheme.PunctuationTheme(R.color.all_activity_bg, R.color.divider_line_color_3, R.drawable.creating_novels_retractkeyboard);
        return new EditNovelTheme(themeType, R.color.read_content_bg_color_red, R.color.novel_edit_content_color_red, R.color.novel_edit_line_color_red, R.color.novel_edit_content_hint_color_red,
                R.drawable.seekbar_style_read_red, R.drawable.read_process_red, topBar, bottomTheme, menuTheme, punctuationTheme);
    }

    /**
     * Style 8, a picture-background style. It uses the realred-suffixed icons with
     * read_theme_bg_2_bar as its bar background, and the status-bar font colour in place of the
     * description colour.
     */
    public static EditNovelTheme getThemeBookRed(int themeType) {
        EditNovelTheme.TopBarTheme topBar = new EditNovelTheme.TopBarTheme(R.drawable.read_theme_bg_2_bar, R.drawable.novel_back_img_realred, R.drawable.novel_retreat2_img_realred,
                R.drawable.novel_retreat_img_realred, R.drawable.novel_advance2_img_realred, R.drawable.novel_advance_img_realred, R.drawable.novel_timi_img_realred, R.drawable.novel_save_img_realred,
                R.color.read_status_bar_font_color_red, R.color.read_sys_light_select_font_color_red, R.drawable.novel_create_line_red, R.drawable.one_pattern_img_realred, R.drawable.novel_sensitive_img_realred);
        EditNovelTheme.BottomBarTheme bottomTheme = new EditNovelTheme.BottomBarTheme(R.drawable.read_night_st_realred, R.drawable.novel_setup_img_realred, R.drawable.novel_history_img_realred,
                R.color.read_status_bar_font_color_red, R.drawable.read_theme_bg_2_bar, 1f, R.drawable.img_dialog_red);
        SparseArray<Integer> tempsparseArray = new SparseArray<Integer>();
        tempsparseArray.put(3, R.drawable.read_theme_color_1);
        tempsparseArray.put(4, R.drawable.read_theme_color_2);
        tempsparseArray.put(2, R.drawable.read_theme_color_3);
        tempsparseArray.put(5, R.drawable.read_theme_color_4);
        tempsparseArray.put(1, R.drawable.read_background_white);
        tempsparseArray.put(6, R.drawable.read_background_whitesimulation);
        tempsparseArray.put(7, R.drawable.read_background_yellowsimulation);
        tempsparseArray.put(8, R.drawable.read_background_pinksimulation);
        EditNovelTheme.MenuTheme menuTheme = new EditNovelTheme.MenuTheme(R.color.read_menu_bg_color_red, R.drawable.read_brightness_reduce_red, R.drawable.read_brightness_increase_red,
                R.drawable.read_font_size_add_red, R.drawable.read_font_size_sub_red, tempsparseArray, R.drawable.read_selected_red, 1f,
                R.color.read_sys_light_select_font_color_red, R.color.read_sys_light_unselect_font_color_red, R.drawable.read_sys_light_bg_red);
        EditNovelTheme.PunctuationTheme punctuationTheme = new EditNovelTheme.PunctuationTheme(R.color.all_activity_bg, R.color.divider_line_color_3, R.drawable.creating_novels_retractkeyboard);
        // The content background is the drawable read_theme_bg_2, paired with book-red-specific
        // text, line and hint colours and the red style's seek bar and progress drawables.
        return new EditNovelTheme(themeType, R.drawable.read_theme_bg_2, R.color.novel_edit_content_color_book_red, R.color.novel_edit_line_color_book_red, R.color.novel_edit_content_hint_color_book_red,
                R.drawable.seekbar_style_read_red, R.drawable.read_process_red, topBar, bottomTheme, menuTheme, punctuationTheme);
    }

}
