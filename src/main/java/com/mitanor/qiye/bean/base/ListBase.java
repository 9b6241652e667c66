/*
 * Wraps a generic list in a single public field, with no accessors; the field is null until it is
 * assigned.
 */
package com.mitanor.qiye.bean.base;

import java.util.List;

public class ListBase<T> {
    public List<T> list;
}
