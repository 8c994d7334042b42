package com.ralredor.tvlive.ui.adapter;

/**
 * 公共频道列表类型(包含搜索结果的列表)
 */
public enum ListDataType {
	/**
	 * Appending new constants at the end keeps the ordinal() and values() order of the existing
	 * ones.
	 */
	LIST_HOME_RAMDOM, //首页直播的种类区域
	LIST_MOVIE_LISTVIEW, //点播页面的listview
	LIST_TYEP_GRIDVIEW,
	LIST_TYEP_LOCAL_LEFT, //点播的本地列表
	LIST_TYEP_LOCAL_RIGHT,//点播的本地列表
	LIST_TYEP_SEARCH_RESULT,//搜索结果页面
	LIST_CHANNELTYPES_RESULT,//频道分类页
	LIST_TYEP_HOT_SEARCH,
	LIST_TYEP_MY_SEARCH_HISTORY,
	LIST_TYEP_FUZZY,
	LIST_TYPE_HISTORY,//历史列表
	LIST_TYPE_SWITCH_TYPE, // 切换分类的列表
	LIST_CHANNEL_SWITCH_TYPE,
	LIST_MOVIE_TAB // 点播页的电影、剧集、综艺、动漫等子tab的列表

}
