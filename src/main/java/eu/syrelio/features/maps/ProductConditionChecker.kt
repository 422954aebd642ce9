/*
 * Decides whether the current user meets a product's required status, returning a Completable that
 * completes when the condition holds and errors with the reason otherwise; verifyProduct and
 * invoke both run the same check.
 */
package eu.syrelio.features.maps

import eu.syrelio.api.model.order.Product
import eu.syrelio.api.model.order.UserStatus
import eu.syrelio.api.model.user.User
import eu.syrelio.common.extensions.isNotNullOrEmpty
import eu.syrelio.factory.app.UserRepository
import io.reactivex.Completable

class ProductConditionChecker(
    private val userDataRepository: UserRepository
) {

    fun checkProductConditions(parameter: Product): Completable {
        // Blocks the calling thread until the repository's results stream emits, and treats
        // missing data as no user.
        val currentUser: User? = userDataRepository.results.blockingFirst().data
        val condition = parameter.condition
        val requiredStatus = condition.requiredStatus
        return when {
            requiredStatus == UserStatus.NONE -> Completable.complete()

            // PHONE_NUMBER with an empty or missing number falls to the else error, since
            // PHONE_NUMBER is not in requiredStatuses.
            requiredStatus == UserStatus.PHONE_NUMBER &&
                    currentUser?.phoneNumber?.number.isNotNullOrEmpty() -> Completable.complete()

            // For each of the three listed statuses only isPhoneVerified is read, and a null user
            // falls through to the else error.
            requiredStatus in requiredStatuses && currentUser != null ->
                if (currentUser.isPhoneVerified) Completable.complete()
                else Completable.error(PhoneNumberNotVerifiedException(condition))

            else -> Completable.error(ConditionsNotSatisfiedException(requiredStatus))
        }
    }

    fun verifyProduct(product: Product) = checkProductConditions(product)

    operator fun invoke(product: Product) = checkProductConditions(product)

    private companion object {
        val requiredStatuses = listOf(
            UserStatus.PHONE_NUMBER_VERIFIED,
            UserStatus.EMAIL_VERIFIED,
            UserStatus.COMPLETE_PROFILE
        )
    }
}
