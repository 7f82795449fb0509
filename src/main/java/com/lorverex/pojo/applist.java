package com.lorverex.pojo;

/**
 * 版本信息中的一个应用（App.app的元素）
 */
public class applist {
}
