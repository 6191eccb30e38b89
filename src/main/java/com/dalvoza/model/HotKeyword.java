package com.dalvoza.model;

/**
 * 热门搜索关键字 (api/search/hotkeywords). No caller reads a member of it yet.
 */
public class HotKeyword {
}
