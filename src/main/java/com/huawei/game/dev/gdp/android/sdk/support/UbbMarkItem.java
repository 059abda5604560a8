package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * A UBB rule whose markup the SDK's texts never hold: line breaks ("[br]") are turned into new
 * lines before the editor formats a text, and images, card links and votes become items of their
 * own (UbbContentParser). It matches nothing, so UbbFormatter drops it on its first pass.
 */
public class UbbMarkItem extends AbstractItem {
}
