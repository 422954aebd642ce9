package eu.syrelio.common.brandingconfig;

/**
 * The "amazon" block of the branding JSON (see BrandingConfig.getAmazon()); nothing reads its keys.
 */
public class AmazonConfig {
}
