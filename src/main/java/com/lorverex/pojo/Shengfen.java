package com.lorverex.pojo;

/**
 * 省份（ProList.proList的元素）
 */
public class Shengfen {
}
