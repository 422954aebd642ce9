/*
 * Gives access to a MessagingComponentProvider, the entry point for obtaining
 * MessagingServiceMembers.
 */
package eu.syrelio.services.injection;

public interface MessagingComponent {
  MessagingComponentProvider getServiceComponent();
}
