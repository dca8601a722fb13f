/*
 * Single-method callback that receives the outcome of a request to a social agent.
 */
package unnamed;

import com.libSocial.SocialResult;

public interface SocialResultCallback {
    void onResult(SocialResult socialResult);
}
