/*
 * Stand-in for the Configuration as Code plugin's bean configurator, which no registry here serves.
 */
package io.jenkins.plugins.casc.impl.configurators;

import io.jenkins.plugins.casc.ConfigurationContext;
import io.jenkins.plugins.casc.Configurator;
import io.jenkins.plugins.casc.ConfiguratorException;
import io.jenkins.plugins.casc.model.CNode;
import io.jenkins.plugins.casc.model.Mapping;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.Arrays;
import java.util.Map;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Builds an object from a YAML mapping as the host does: the public constructor takes its
 * parameters by name, then every other key goes through its setter. Each value is resolved as a
 * secret and converted from text with commons-beanutils.
 */
public class DataBoundConfigurator<T> implements Configurator<T> {

    private final Class<T> target;
    private final Constructor<?> constructor;

    public DataBoundConfigurator(final Class<T> target) {
        this.target = target;
        this.constructor = target.getConstructors()[0];
    }

    @Override
    public T configure(final CNode config, final ConfigurationContext context) throws ConfiguratorException {
        Mapping mapping = config == null ? Mapping.EMPTY : config.asMapping();
        T instance = instance(mapping, context);
        configure(mapping, instance, false, context);
        return instance;
    }

    /**
     * Calls the constructor with each parameter read from {@code mapping}; an absent one is null,
     * 0 or false.
     */
    protected T instance(final Mapping mapping, final ConfigurationContext context) throws ConfiguratorException {
        Parameter[] parameters = constructor.getParameters();
        Object[] arguments = new Object[parameters.length];
        for (int i = 0; i < parameters.length; i++) {
            arguments[i] = convert(mapping.get(parameters[i].getName()), parameters[i].getType(), context);
        }
        try {
            return target.cast(constructor.newInstance(arguments));
        } catch (ReflectiveOperationException e) {
            throw new ConfiguratorException(this, "Cannot create " + target.getSimpleName(), e);
        }
    }

    /**
     * Binds every other key through its setter; nothing here asks for a dry run.
     */
    protected void configure(final Mapping mapping, final T instance, final boolean dryrun,
            final ConfigurationContext context) throws ConfiguratorException {
        for (Map.Entry<String, CNode> entry : mapping.entrySet()) {
            String key = entry.getKey();
            // instance has bound the constructor parameters.
            if (Arrays.stream(constructor.getParameters()).anyMatch(p -> p.getName().equals(key))) {
                continue;
            }
            Method setter = Arrays.stream(target.getMethods())
                    .filter(m -> m.getName().equals("set" + StringUtils.capitalize(key)) && m.getParameterCount() == 1)
                    .findFirst().orElseThrow(() -> new ConfiguratorException(this,
                            "'" + key + "' is not a setting of " + target.getSimpleName()));
            try {
                setter.invoke(instance, convert(entry.getValue(), setter.getParameterTypes()[0], context));
            } catch (ReflectiveOperationException e) {
                throw new ConfiguratorException(this, "Cannot set '" + key + "'", e);
            }
        }
    }

    private static Object convert(final CNode node, final Class<?> type, final ConfigurationContext context)
            throws ConfiguratorException {
        // beanutils turns a null text into null, 0 or false, by type.
        String text = node == null ? null : context.getSecretSourceResolver().resolve(node.asScalar().toString());
        return ConvertUtils.convert(text, type);
    }
}
