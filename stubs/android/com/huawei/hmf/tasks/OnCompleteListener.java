/*
 * Stand-in for the maker's task library (com.huawei.hmf.tasks): a Task listener.
 */
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
