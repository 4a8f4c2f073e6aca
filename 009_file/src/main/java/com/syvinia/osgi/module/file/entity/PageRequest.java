/*
 * Describes a zero-based page of a listing and turns it into inclusive index bounds and a Page
 * result. FileManager calls isOverstepBound, then getStart and getEnd with the data to copy one
 * slice, then response.
 */
package com.syvinia.osgi.module.file.entity;

import lombok.Data;

import java.util.LinkedList;
import java.util.List;

@Data
public class PageRequest {
    private int page;
    private int size;

    /**
     * Null arguments default to page 0 and size 15.
     */
    public PageRequest(Integer page, Integer size) {
        this.page = page == null ? 0 : page;
        this.size = size == null ? 15 : size;
    }

    /**
     * Ceiling division. For example, total 31 with size 15 gives 30/15 + 1 = 3. A size of 0 makes
     * % throw ArithmeticException.
     */
    public long getPageCount(long total) {
        if (total % size == 0) {
            return total / size;
        } else {
            return (total - total % size) / size + 1;
        }
    }

    public int getStart() {
        return page * size;
    }

    /**
     * Inclusive last index before clamping; page 2 with size 15 gives 44.
     */
    public int getEnd() {
        return ((page + 1) * size) - 1;
    }

    /**
     * True when the start is at or past the length; 15 entries with page 1 and size 15 give start
     * 15, which is out of range.
     */
    public <T> boolean isOverstepBound(T[] array) {
        int start = getStart();
        return array.length <= start;
    }

    public <T> boolean isOverstepBound(List<T> array) {
        int start = getStart();
        return array.size() <= start;
    }

    /**
     * Clamps the end to the last valid index, so 20 entries with end 29 give 19.
     */
    public <T> int getEnd(T[] array) {
        int end = getEnd();
        if (end > array.length - 1) {
            return array.length - 1;
        }
        return end;
    }

    public <T> int getEnd(List<T> array) {
        int end = getEnd();
        if (end > array.size() - 1) {
            return array.size() - 1;
        }
        return end;
    }

    public <T> Page<T> response(int total) {
        return response(null, total);
    }

    public <T> Page<T> response(List<T> content, int total) {
        Page<T> page = new Page<>();
        if (content == null) {
            content = new LinkedList<>();
        }
        page.setPage(this.page);
        page.setSize(size);
        page.setTotal(total);
        page.setContent(content);
        // Zero for an empty total, otherwise a ceiling division; size 15 gives 1 page for 15
        // entries and 2 pages for 16.
        page.setPageCount(page.getTotal() == 0 ? 0 :
                (page.getTotal() <= page.getSize() ? 1 :
                        (page.getTotal() % page.getSize() == 0 ?
                                (page.getTotal() / page.getSize()) :
                                (((page.getTotal() - page.getTotal() % page.getSize()) / page.getSize()) + 1))));
        return page;
    }
}
