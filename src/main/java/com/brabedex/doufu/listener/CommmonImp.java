/*
 * Cache key constants for home screen sections, each built by appending a fixed suffix to
 * AppDir.FILE_CACHE_DATA_MAIN. Fields in an interface are implicitly public static final, so any
 * class can read them by name or by implementing the interface. Every suffix must stay distinct,
 * because two constants with equal values would share one cache entry.
 */
package com.brabedex.doufu.listener;

import com.brabedex.doufu.constant.Constant.AppDir;

public interface CommmonImp {


    String Home_bookshelf = AppDir.FILE_CACHE_DATA_MAIN + "HOMEBOOKSHELF";

    String Home_bookshelf_market = AppDir.FILE_CACHE_DATA_MAIN + "HOMEBOOKSHELFMarket";

    String Home_novel_banner = AppDir.FILE_CACHE_DATA_MAIN + "HOMENOVELBANNER";
    String Home_novel_banner_finished = AppDir.FILE_CACHE_DATA_MAIN + "HOMENOVELBANNER_FINISHED";
    String Home_novel_banner_copyright = AppDir.FILE_CACHE_DATA_MAIN + "HOMENOVELBANNER_copyright";
    String Home_novel_gay_banner = AppDir.FILE_CACHE_DATA_MAIN + "HOMENOVELGAYBANNER";

    String Home_novel_category = AppDir.FILE_CACHE_DATA_MAIN + "HOMENOVELCATEGORY";
    String Home_novel_category_finished = AppDir.FILE_CACHE_DATA_MAIN + "HOMENOVELCATEGORY_FINISHED";
    String Home_novel_category_copyright = AppDir.FILE_CACHE_DATA_MAIN + "HOMENOVELCATEGORY_COPYRIGHT";

    String Home_novel_market = AppDir.FILE_CACHE_DATA_MAIN + "HOMENOVELMARKET";
    String Home_novel_choice_market = AppDir.FILE_CACHE_DATA_MAIN + "HOMENOVELCHOICEMARKET";
    /**
     * The suffix is spelled HOMENOVEGAYLMARKET, so making it match the field name would change the
     * key and stop it from finding data stored under the current value.
     */
    String Home_novel_gay_market = AppDir.FILE_CACHE_DATA_MAIN + "HOMENOVEGAYLMARKET";

    String Home_novel_list1 = AppDir.FILE_CACHE_DATA_MAIN + "HOMENOVELLIST1";
    String Home_novel_list1_finished = AppDir.FILE_CACHE_DATA_MAIN + "HOMENOVELLIST1_FINISHED";
    /**
     * Despite its name, this key uses the HOMENOVELLIST1_COPYRIGHT suffix, which puts it in the
     * list1 family.
     */
    String Home_novel_copyright = AppDir.FILE_CACHE_DATA_MAIN + "HOMENOVELLIST1_COPYRIGHT";

    String Home_novel_list2 = AppDir.FILE_CACHE_DATA_MAIN + "HOMENOVELLIST2";
    /**
     * The key is Home_novel_list1's suffix with "gay" appended, giving the prefix plus
     * "HOMENOVELLIST1gay". That keeps it apart from Home_novel_list1 and from
     * HOMENOVELGAYBANNER-style keys.
     */
    String Home_novel_gay_list1 = AppDir.FILE_CACHE_DATA_MAIN + "HOMENOVELLIST1" + "gay";
    String Home_novel_gay_list2 = AppDir.FILE_CACHE_DATA_MAIN + "HOMENOVELLIST2" + "gay";

    String Home_Cartoon_Banner = AppDir.FILE_CACHE_DATA_MAIN + "HOMECARTOONBANNER";
    String Home_Cartoon_Category = AppDir.FILE_CACHE_DATA_MAIN + "HOMECARTOONCATEGORY";
    String Home_Cartoon_List = AppDir.FILE_CACHE_DATA_MAIN + "HOMECARTOONLIST";
    String Home_Cartoon_Market = AppDir.FILE_CACHE_DATA_MAIN + "HOMECARTOONMARKET";
    String Home_Cartoon_Recommand = AppDir.FILE_CACHE_DATA_MAIN + "HOMECARTOONRECOMMAND12";

    String Home_Find_Category = AppDir.FILE_CACHE_DATA_MAIN + "HOMEFINDCATEGORY";
    String Home_Find_List1 = AppDir.FILE_CACHE_DATA_MAIN + "HOMEFINDLLIST";

    /**
     * From here on the suffixes are mixed-case strings. Only the values, not the field names, keep
     * these keys apart from the upper-case ones above.
     */
    String Home_novel_gay_category = AppDir.FILE_CACHE_DATA_MAIN + "Home_novel_gay_category";
    String Home_novel_choice_category = AppDir.FILE_CACHE_DATA_MAIN + "Home_novel_choice_category";

    String Home_novel_UN_banner = AppDir.FILE_CACHE_DATA_MAIN + "Home_novel_un_banner";
    String Home_novel_UN_category = AppDir.FILE_CACHE_DATA_MAIN + "Home_novel_un_category";
    String Home_novel_un_market = AppDir.FILE_CACHE_DATA_MAIN + "Home_novel_un_market";
    String Home_novel_un_list1 = AppDir.FILE_CACHE_DATA_MAIN + "Home_novel_un_list1";
    String Home_novel_un_list2 = AppDir.FILE_CACHE_DATA_MAIN + "Home_novel_un_list2";

    String Home_novel_chat_category = AppDir.FILE_CACHE_DATA_MAIN + "Home_chat_novel_category";
    String Home_novel_chat_list = AppDir.FILE_CACHE_DATA_MAIN + "Home_chat_novel_list";
    String Home_novel_chat_banner = AppDir.FILE_CACHE_DATA_MAIN + "Home_chat_novel_banner";


    String Home_novel_vip_banner = AppDir.FILE_CACHE_DATA_MAIN + "Home_vip_banner";
    String Home_novel_choice_banner = AppDir.FILE_CACHE_DATA_MAIN + "Home_choice_banner";
    String Home_vip_list = AppDir.FILE_CACHE_DATA_MAIN + "Home_vip_list";
    String Home_choice_list = AppDir.FILE_CACHE_DATA_MAIN + "Home_choice_list";


}
