/*
 * Holds one favourite driver as a value object. All seven fields are set only by the constructor
 * and have no setters, so an instance does not change after it is built. equals and hashCode use
 * the same seven fields, so instances can serve as set members or map keys.
 */
package eu.syrelio.api.model;

import java.util.Objects;

/**
 * A driver the user marked as favourite, with the nickname the user gave and the group it is
 * listed under.
 */
public class FavoriteDriver {
    private String id;
    private String name;
    private String imageUrl;
    private String description;
    private String details;
    private String nickname;
    private String groupName;

    /**
     * Any argument may be null; equals and hashCode both handle null fields.
     */
    public FavoriteDriver(String id, String name, String imageUrl, String description, String details, String nickname, String groupName) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.description = description;
        this.details = details;
        this.nickname = nickname;
        this.groupName = groupName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getDetails() {
        return details;
    }

    public String getNickname() {
        return nickname;
    }

    public String getGroupName() {
        return groupName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes rather than using instanceof means that an instance of a subclass
        // never equals a plain FavoriteDriver.
        if (o == null || getClass() != o.getClass()) return false;
        FavoriteDriver that = (FavoriteDriver) o;
        // Every field takes part, so two entries for the same id with a different nickname or
        // group count as different.
        return Objects.equals(id, that.id) && Objects.equals(name, that.name) && Objects.equals(imageUrl, that.imageUrl)
                && Objects.equals(description, that.description) && Objects.equals(details, that.details)
                && Objects.equals(nickname, that.nickname) && Objects.equals(groupName, that.groupName);
    }

    @Override
    public int hashCode() {
        // This must hash the same fields that equals compares, or equal drivers could land in
        // different hash buckets.
        return Objects.hash(id, name, imageUrl, description, details, nickname, groupName);
    }
}
