/*
 * Lets a host learn, through manage(), that a delete attempt has finished.
 */
package com.mitanor.qiye.domain.collect.fragment;

public interface DeleteResultCallback {

    void manage();
}
