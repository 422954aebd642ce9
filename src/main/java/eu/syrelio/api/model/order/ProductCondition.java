package eu.syrelio.api.model.order;

/** What the user must have done before the product may be ordered. */
public class ProductCondition {
    private UserStatus requiredStatus;

    public ProductCondition(UserStatus requiredStatus) {
        this.requiredStatus = requiredStatus;
    }

    public UserStatus getRequiredStatus() {
        return requiredStatus != null ? requiredStatus : UserStatus.NONE;
    }
}
