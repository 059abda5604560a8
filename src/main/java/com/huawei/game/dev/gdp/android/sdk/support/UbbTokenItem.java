package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * A UBB rule whose markup the SDK's texts never hold (see UbbMarkItem). It matches nothing, so
 * UbbFormatter drops it on its first pass.
 */
public class UbbTokenItem extends AbstractItem {
}
