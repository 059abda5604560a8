/*
 * Stand-in for the maker's task library (com.huawei.hmf.tasks): a Task listener.
 */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception exception);
}
