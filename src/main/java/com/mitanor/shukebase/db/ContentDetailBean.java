/*
 * Declares an empty class in this package, with no fields, constructors or methods of its own.
 */
package com.mitanor.shukebase.db;

public class ContentDetailBean {
}
