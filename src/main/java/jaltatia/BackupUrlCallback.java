/*
 * Last step of the domain chain: completes a pending request by passing its callback the fixed
 * default base URL joined with the stored path.
 */
package jaltatia;

public final class BackupUrlCallback implements DomainConfig.FallbackHandler {
    public final DomainConfig.CallbackTarget target;
    
    public BackupUrlCallback(DomainConfig.CallbackTarget target) {
        this.target = target;
    }
    
    public void useBackupUrl() {
        String baseUrl = "https://backend.example";
        String fullUrl = baseUrl + target.path;
        target.callback.onDomainResolved(fullUrl);
    }
}
