package eu.syrelio.api.model;

import java.util.Objects;

/**
 * A section header of a list: a title (favourite drivers) or a section with its summed amounts
 * (order history). Compared by value, so headers built anew for each item still match.
 */
public class OrderGroup implements Comparable<OrderGroup> {
    private String title;
    private String section;
    private String amounts;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getAmounts() {
        return amounts;
    }

    public void setAmounts(String amounts) {
        this.amounts = amounts;
    }

    @Override
    public int compareTo(OrderGroup other) {
        int result = compare(title, other.title);
        return result != 0 ? result : compare(section, other.section);
    }

    private static int compare(String a, String b) {
        if (a == null) return b == null ? 0 : -1;
        if (b == null) return 1;
        return a.compareTo(b);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OrderGroup that = (OrderGroup) o;
        return Objects.equals(title, that.title) && Objects.equals(section, that.section) && Objects.equals(amounts, that.amounts);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, section, amounts);
    }
}
