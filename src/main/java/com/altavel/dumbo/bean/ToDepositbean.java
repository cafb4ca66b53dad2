package com.altavel.dumbo.bean;

/**
 * Reply to a deposit save; DepositActivity declares a field of this type but never fills or reads
 * it.
 */
public class ToDepositbean {
}
