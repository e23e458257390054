/*
 * Declares no fields or methods; every member comes from PracticeListResponse unchanged.
 */
package in.selriren.base.beans;

public class TopicListResponse extends PracticeListResponse {
}
