/*
 * Supplies the BrandingConfigRepository singleton as a function for lazy initialisation.
 */
package eu.syrelio.features.update

import eu.syrelio.common.brandingconfig.BrandingConfigRepository

internal object BrandingConfigSupplier : () -> BrandingConfigRepository {

    override fun invoke() = BrandingConfigRepository.getInstance()
}
