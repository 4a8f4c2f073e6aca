/*
 * Carries one page of a listing: its index, size, totals and items.
 */
package com.syvinia.osgi.module.file.entity;

import lombok.Data;

import java.util.List;

/**
 * 分页结果，page从0开始
 */
@Data
public class Page<T> {

    private int page;
    private int size;
    private long total;
    private long pageCount;
    private List<T> content;

}
