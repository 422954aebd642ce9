package eu.syrelio.api.model.order;

/** A hash over the products offered at a position; equal hashes mean the same products. */
public class ProductHash {
    private String hash;

    public String getHash() {
        return hash;
    }
}
