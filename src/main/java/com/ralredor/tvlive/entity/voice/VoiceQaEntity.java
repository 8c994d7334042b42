package com.ralredor.tvlive.entity.voice;

/**
 * A question of the voice help and its answer.
 */
public class VoiceQaEntity {

    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
