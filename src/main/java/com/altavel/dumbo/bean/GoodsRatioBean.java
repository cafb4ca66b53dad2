package com.altavel.dumbo.bean;

/**
 * Goods rule reply; GetCashActivity declares a field of this type but never fills or reads it.
 */
public class GoodsRatioBean {
}
