/*
 * The start: does the host's part for the YAML file named on the command line, and prints what the
 * configurators build, or the message of a failed check with exit code 1.
 */
import io.jenkins.plugins.casc.ConfigurationContext;
import io.jenkins.plugins.casc.ConfiguratorException;
import io.jenkins.plugins.casc.model.CNode;
import io.jenkins.plugins.casc.model.Mapping;
import io.jenkins.plugins.casc.model.Scalar;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import jenkins.plugins.publish_over_ftp.casc.BapFtpHostConfigurationConfigurator;
import jenkins.plugins.publish_over_ftp.casc.FtpOverrideRetryDefaultsConfigurator;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.nodes.MappingNode;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.NodeTuple;
import org.yaml.snakeyaml.nodes.ScalarNode;
import org.yaml.snakeyaml.nodes.SequenceNode;

/**
 * Reads the file as a node tree, so each value keeps its text as written, and hands each item of
 * {@code ftpPublisher.hostConfigurations} to the host configurator, the rest of the block to the
 * retry configurator.
 */
public final class FtpPublisherExample {

    private FtpPublisherExample() {}

    public static void main(final String[] args) throws IOException {
        ConfigurationContext context = new ConfigurationContext();
        try (Reader reader = Files.newBufferedReader(Path.of(args[0]))) {
            Node block = take(new Yaml().compose(reader), "ftpPublisher");
            Node hosts = take(block, "hostConfigurations");
            if (hosts != null && !(hosts instanceof SequenceNode)) {
                throw new ConfiguratorException(null, "'hostConfigurations' must be a list");
            }
            for (Node host : hosts == null ? List.<Node>of() : ((SequenceNode) hosts).getValue()) {
                print(new BapFtpHostConfigurationConfigurator().configure(toCNode(host), context));
            }
            print(new FtpOverrideRetryDefaultsConfigurator().configure(toCNode(block), context));
        } catch (ConfiguratorException e) {
            System.err.println(e.getMessage());
            System.exit(1);
        }
    }

    /**
     * Prints every field of {@code built}, the resolved password included.
     */
    private static void print(final Object built) {
        System.out.println(ToStringBuilder.reflectionToString(built, ToStringStyle.SHORT_PREFIX_STYLE));
    }

    /**
     * Removes {@code key} from a YAML mapping and returns its value, or null when it is absent.
     */
    private static Node take(final Node mapping, final String key) throws ConfiguratorException {
        List<NodeTuple> tuples = tuples(mapping);
        for (NodeTuple tuple : tuples) {
            if (toCNode(tuple.getKeyNode()).toString().equals(key)) {
                tuples.remove(tuple);
                return tuple.getValueNode();
            }
        }
        return null;
    }

    private static List<NodeTuple> tuples(final Node node) throws ConfiguratorException {
        if (node instanceof MappingNode mapping) {
            return mapping.getValue();
        }
        throw new ConfiguratorException(null, "Expected a mapping but found "
                + (node == null ? "nothing" : node.getNodeId()));
    }

    private static CNode toCNode(final Node node) throws ConfiguratorException {
        if (node instanceof ScalarNode scalar) {
            return new Scalar(scalar.getValue());
        }
        Mapping mapping = new Mapping();
        for (NodeTuple tuple : tuples(node)) {
            mapping.put(toCNode(tuple.getKeyNode()).toString(), toCNode(tuple.getValueNode()));
        }
        return mapping;
    }
}
