/*
 * Holds one page of detail records together with the server's total count, so a list can tell when
 * everything has loaded.
 */
package com.jalnefen.boxuninspect.model.entity;

import java.util.List;

/**
 * 功  能：明细分页结果
 */
public class DetailEntity {
    private int total;                   //记录总数
    private List<DetailInfoEntity> list; //当前页记录

    public int getTotal() {
        return total;
    }

    public List<DetailInfoEntity> getList() {
        return list;
    }
}
