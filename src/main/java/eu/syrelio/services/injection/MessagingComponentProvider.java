/*
 * Hands out the MessagingServiceMembers used to inject a MessagingService.
 */
package eu.syrelio.services.injection;

public interface MessagingComponentProvider {
  MessagingServiceMembers getMembers();
}
