package com.letv.epg.pojo;

/**
 * 收藏
 */
public class Favourite extends BasePage {

}
