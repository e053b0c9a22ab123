/*
 * Supplies the class loaders to search: the system loader, then the current thread's context
 * loader, which may be the same loader.
 */
package renlanor.libraryclient.core.assist.reference;

import com.google.common.collect.Lists;

import java.util.List;

public class ClassLoaderSpotHandler implements SpotHandler<List<ClassLoader>> {
    @Override
    public List<ClassLoader> get() {
        return Lists.newArrayList(
                ClassLoader.getSystemClassLoader(),
                Thread.currentThread().getContextClassLoader()
        );
    }
}
