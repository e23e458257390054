/*
 * Holds shared integer and string codes: request body encodings paired with their content-type
 * strings, test and question kinds, hide and environment flags, and answer-selection labels.
 * Several codes reuse the same number across groups, so a value only has meaning inside its own
 * group.
 */
package in.selriren.base.util;

public class Constants {

    /**
     * Codes 1 to 3 line up, in order, with the three content-type strings that follow.
     */
    public static final int JSON = 1;
    public static final int URLENCODED = 2;
    public static final int URLENCODED_UTF = 3;
    public static final String APPLICATION_JSON = "application/json";
    public static final String APPLICATION_URLENCODED = "application/x-www-form-urlencoded";
    public static final String APPLICATION_URLENCODED_UTF = "application/x-www-form-urlencoded;charset=UTF-8";
    public static final String FailedToConnect = "Failed to connect to ";
    public static final String ErrorAlreadyLoggedIn = "Expected BEGIN_ARRAY but was STRING at ";

    //Test Type
    public static final int MOCK_TEST = 1;
    public static final int PRACTICE_TEST = 2;
    public static final int ATTEMPTED_TEST = 3;

    //Question Type
    public static final int IMAGE_QUESTION = 1;
    public static final int TEXT_QUESTION = 2;

    //Hide mock and practice test
    public static final int MOCK_TEST_HIDE = 2;
    public static final int PRACTICE_TEST_HIDE = 3;

    //Local Server
    public static final int ENVIRONMENT_HIDE = 2;
    public static final int ENVIRONMENT_MAIN = 1;
    public static final int ENVIRONMENT_LOCAL = 2;

    public static final int IS_ATTEMPTED = 1;

    //Question Type
    public static final int TEXT_TYPE_QUESTION = 2;
    public static final int IMAGE_TYPE_QUESTION = 1;
    /**
     * This has the same value, 2, as TEXT_TYPE_QUESTION, so the number alone cannot tell the two
     * kinds apart.
     */
    public static final int COMPREHENSION_QUESTION_TYPE = 2;
    public static final int INTEGER_TYPE_QUESTION = 3;
    public static final int NUMERIC_TYPE_QUESTION = 6;
    public static final String singleSelectionText = "Single Answer";
    public static final String multipleSelectionText = "Multiple Answers";
    /**
     * These are boxed Integer values, so compare them with equals or unbox them, because ==
     * compares references.
     */
    public static final Integer SINGLE_ANSWER = 1;
    public static final Integer MULTIPLE_ANSWER = 2;



}
