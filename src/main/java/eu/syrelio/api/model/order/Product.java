package eu.syrelio.api.model.order;

import eu.syrelio.api.model.HexColor;

import java.util.Collections;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.sequences.Sequence;

/**
 * A bookable product (taxi type), with the support line that serves it.
 */
public class Product {
    private String id;
    private String name;
    private String supportNumber;
    private String supportName;
    private String title;
    private String description;
    private String iconUrl;
    private String icon;
    @HexColor
    private int foregroundColor;
    /** Minutes until a vehicle can be there, if known. */
    private Integer waitTime;
    private boolean hasVehicleSelection;
    private boolean hasPriceCalculation;
    private OrderMode orderMode;
    private List<ProductInfo> infos;
    private List<ProductOption<?>> options;
    private Colors colors;
    /** The dispatch numbers of a product that is ordered by phone only. */
    private List<PhoneNumber> phoneNumbers;

    /** A dispatch number with its title. */
    public static class PhoneNumber {
        private String title;
        private String number;

        public String getTitle() {
            return title;
        }

        public String getNumber() {
            return number;
        }
    }

    /** The product's own colours, sent as hex strings. */
    public static class Colors {
        @HexColor
        private int accentColor = 0xFFFFFF;

        public int getAccentColor() {
            return accentColor;
        }
    }
    /** What the user must have done before ordering; a product without one has no condition. */
    private ProductCondition condition;

    public ProductCondition getCondition() {
        return condition != null ? condition : new ProductCondition(UserStatus.NONE);
    }

    public String getId() {
        return id;
    }

    public String getProductId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIcon() {
        return icon;
    }

    public int getForegroundColor() {
        return foregroundColor;
    }

    /** The product's colours; without any, the accent is 0xFFFFFF (no colour). */
    public Colors getColors() {
        return colors != null ? colors : new Colors();
    }

    public Integer getWaitTime() {
        return waitTime;
    }

    public boolean getHasVehicleSelection() {
        return hasVehicleSelection;
    }

    public boolean getHasPriceCalculation() {
        return hasPriceCalculation;
    }

    public OrderMode getOrderMode() {
        return orderMode;
    }

    public List<ProductInfo> getInfos() {
        return infos != null ? infos : Collections.<ProductInfo>emptyList();
    }

    /** The options shown directly, in the backend's order (all but the "more" groups). */
    public List<ProductOption<?>> getDefaultOptions() {
        List<ProductOption<?>> result = new java.util.ArrayList<>();
        if (options != null) for (ProductOption<?> option : options) if (!(option instanceof OptionMore)) result.add(option);
        return result;
    }

    /** The "more" groups, which hold further options. */
    public List<ProductOption<?>> getAdditionalOptions() {
        List<ProductOption<?>> result = new java.util.ArrayList<>();
        if (options != null) for (ProductOption<?> option : options) if (option instanceof OptionMore) result.add(option);
        return result;
    }

    /** The options in the backend's order. */
    public Sequence<ProductOption<?>> getOptions() {
        return CollectionsKt.asSequence(options != null ? options : Collections.<ProductOption<?>>emptyList());
    }

    public String getName() {
        return name;
    }

    /** Phone number of the support line for this product, if it has its own. */
    public String getSupportNumber() {
        return supportNumber;
    }

    public String getSupportName() {
        return supportName;
    }

    public List<PhoneNumber> getPhoneNumbers() {
        return phoneNumbers;
    }
}
