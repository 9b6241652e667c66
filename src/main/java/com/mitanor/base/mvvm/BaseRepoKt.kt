/*
 * Declares an empty class with no members and no behavior.
 */
package com.mitanor.base.mvvm

class BaseRepoKt
