/*
 * Contract for listing libraries found in spots, optionally filtered by keyword.
 */
package renlanor.libraryclient.core.assist.reference;

import java.util.List;

public interface FindStrategy<T> {
    List find(List<T> spots);
    List findByKeyword(List<T> spots, String keyword);
}
