/*
 * Holds one question with its id, text and topic id, plus five Strings code1 to code5, each with
 * its own getter and setter. Every value is stored exactly as given, with no parsing or checks,
 * and a field never set reads back as null.
 */
package sanket.ticketbooking.Pojos;

public class QuestionPojo {

    private String questionId;

    private String question;

    private String topicId;

    /**
     * The five code fields are independent; nothing here ties them to each other or to the
     * question.
     */
    private String code1;

    private String code2;

    private String code3;

    private String code4;

    private String code5;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getCode1() {
        return code1;
    }

    public void setCode1(String code1) {
        this.code1 = code1;
    }

    public String getCode2() {
        return code2;
    }

    public void setCode2(String code2) {
        this.code2 = code2;
    }

    public String getCode3() {
        return code3;
    }

    public void setCode3(String code3) {
        this.code3 = code3;
    }

    public String getCode4() {
        return code4;
    }

    public void setCode4(String code4) {
        this.code4 = code4;
    }

    public String getCode5() {
        return code5;
    }

    public void setCode5(String code5) {
        this.code5 = code5;
    }
}
