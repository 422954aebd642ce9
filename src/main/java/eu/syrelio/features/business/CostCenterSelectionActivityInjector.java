/*
 * Static setters that write dependencies into a CostCenterSelectionActivity's fields, passing null
 * through unchanged. The target field names differ from the parameter names.
 */
package eu.syrelio.features.business;

import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.storage.cache.CostCenterDao;

public final class CostCenterSelectionActivityInjector {
   public static void injectTaxiBackendClient(CostCenterSelectionActivity activity, TaxiApi taxiBackendClient) {
      activity.apiService = taxiBackendClient;
   }

   public static void injectCostCenterStorage(CostCenterSelectionActivity activity, CostCenterDao costCenterStorage) {
      activity.costCenterDao = costCenterStorage;
   }

   /**
    * Stores the costCenterName argument in the activity's userId field.
    */
   public static void injectCostCenterName(CostCenterSelectionActivity activity, String costCenterName) {
      activity.userId = costCenterName;
   }
}
