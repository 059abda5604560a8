/*
 * Recognition result nested in AsrDataResponse, filled from the reply's keys through @Result. It
 * holds the text, two completion flags, a change position, and sentence and word lists. toString
 * prints every field.
 */
package com.huawei.game.gmme.audio.domain.model.text;

import com.huawei.game.common.annotation.Result;

import java.util.List;

/**
 * @Description 实时识别结果
 */
public class RealTimeAudioResult {
    /**
     * Bound to the key "isPartialFinal", and read back through isPartialFinal().
     */
    @Result("isPartialFinal")
    private boolean isPartialFinal;

    @Result("text")
    private String text;

    /**
     * Bound to the key "final", not "isFinal", and set through setFinal.
     */
    @Result("final")
    private boolean isFinal;

    /**
     * Boxed, so it is null when the reply carries no position.
     */
    @Result("changePosition")
    private Integer changePosition;

    /**
     * Stored and returned as the same list reference with no copy, so a caller that changes the
     * list changes this result too.
     */
    @Result("sentences")
    private List<Sentence> sentences;

    /**
     * Like sentences, this is shared by reference and is null until set.
     */
    @Result("words")
    private List<Word> words;

    @Override
    public String toString() {
        return "RealTimeAudioResult(isPartialFinal=" + isPartialFinal() + ", text=" + getText() + ", isFinal=" + isFinal() + ", changePosition=" + getChangePosition() + ", sentences=" + getSentences() + ", words=" + getWords() + ")";
    }


    public Integer getChangePosition() {
        return this.changePosition;
    }


    public List<Sentence> getSentences() {
        return this.sentences;
    }


    public String getText() {
        return this.text;
    }


    public List<Word> getWords() {
        return this.words;
    }


    public boolean isFinal() {
        return this.isFinal;
    }


    public boolean isPartialFinal() {
        return this.isPartialFinal;
    }


    public void setChangePosition(Integer changePosition) {
        this.changePosition = changePosition;
    }


    public void setFinal(boolean isFinal) {
        this.isFinal = isFinal;
    }


    public void setPartialFinal(boolean isPartialFinal) {
        this.isPartialFinal = isPartialFinal;
    }


    public void setSentences(List<Sentence> sentences) {
        this.sentences = sentences;
    }


    public void setText(String text) {
        this.text = text;
    }


    public void setWords(List<Word> words) {
        this.words = words;
    }


}
