/*
 * Teaches the Spring XML support the custom tags of three schemas: Spring JMS, Spring Rabbit and
 * the ActiveMQ core schema. getNamespacePolicies ties each of three key strings to a namespace
 * URI. registerExtensions then opens one CustomNamespaceRegistrar per key and binds each tag name
 * to the DomElement interface that models that tag. The KClass extension above the class lets
 * those chains pass Kotlin class literals and keep chaining. The key strings are the only link
 * between the two overrides, so every key passed to create must match one declared in
 * getNamespacePolicies character for character.
 */
package com.intellij.spring.messaging.dom

import com.intellij.spring.dom.CustomNamespaceRegistrar
import com.intellij.spring.dom.SpringCustomNamespaces
import com.intellij.spring.dom.SpringCustomNamespaces.NamespacePolicies
import com.intellij.spring.messaging.dom.active.AbortSlowAckConsumerStrategy
import com.intellij.spring.messaging.dom.active.AbortSlowConsumerStrategy
import com.intellij.spring.messaging.dom.active.AuthenticationUser
import com.intellij.spring.messaging.dom.active.AuthorizationEntry
import com.intellij.spring.messaging.dom.active.AuthorizationMap
import com.intellij.spring.messaging.dom.active.AuthorizationPlugin
import com.intellij.spring.messaging.dom.active.AxionJDBCAdapter
import com.intellij.spring.messaging.dom.active.BlobJDBCAdapter
import com.intellij.spring.messaging.dom.active.Broker
import com.intellij.spring.messaging.dom.active.BrokerService
import com.intellij.spring.messaging.dom.active.BytesJDBCAdapter
import com.intellij.spring.messaging.dom.active.CachedLDAPAuthorizationMap
import com.intellij.spring.messaging.dom.active.CachedMessageGroupMapFactory
import com.intellij.spring.messaging.dom.active.CamelEndpointLoader
import com.intellij.spring.messaging.dom.active.CamelRoutesBrokerPlugin
import com.intellij.spring.messaging.dom.active.CompositeDemandForwardingBridge
import com.intellij.spring.messaging.dom.active.CompositeQueue
import com.intellij.spring.messaging.dom.active.CompositeTopic
import com.intellij.spring.messaging.dom.active.ConditionalNetworkBridgeFilterFactory
import com.intellij.spring.messaging.dom.active.ConnectionDotFilePlugin
import com.intellij.spring.messaging.dom.active.ConstantPendingMessageLimitStrategy
import com.intellij.spring.messaging.dom.active.DatabaseLocker
import com.intellij.spring.messaging.dom.active.Db2JDBCAdapter
import com.intellij.spring.messaging.dom.active.DefaultIOExceptionHandler
import com.intellij.spring.messaging.dom.active.DefaultJDBCAdapter
import com.intellij.spring.messaging.dom.active.DefaultNetworkBridgeFilterFactory
import com.intellij.spring.messaging.dom.active.DefaultUsageCapacity
import com.intellij.spring.messaging.dom.active.DemandForwardingBridge
import com.intellij.spring.messaging.dom.active.DestinationDotFilePlugin
import com.intellij.spring.messaging.dom.active.DestinationEntry
import com.intellij.spring.messaging.dom.active.DestinationPathSeparatorPlugin
import com.intellij.spring.messaging.dom.active.DestinationsPlugin
import com.intellij.spring.messaging.dom.active.Discarding
import com.intellij.spring.messaging.dom.active.DiscardingDLQBrokerPlugin
import com.intellij.spring.messaging.dom.active.FileCursor
import com.intellij.spring.messaging.dom.active.FileDurableSubscriberCursor
import com.intellij.spring.messaging.dom.active.FileQueueCursor
import com.intellij.spring.messaging.dom.active.FilteredDestination
import com.intellij.spring.messaging.dom.active.FilteredKahaDB
import com.intellij.spring.messaging.dom.active.FixedCountSubscriptionRecoveryPolicy
import com.intellij.spring.messaging.dom.active.FixedSizedSubscriptionRecoveryPolicy
import com.intellij.spring.messaging.dom.active.ForcePersistencyModeBroker
import com.intellij.spring.messaging.dom.active.ForcePersistencyModeBrokerPlugin
import com.intellij.spring.messaging.dom.active.ForwardingBridge
import com.intellij.spring.messaging.dom.active.HsqldbJdbcAdapter
import com.intellij.spring.messaging.dom.active.ImageBasedJDBCAdaptor
import com.intellij.spring.messaging.dom.active.InboundQueueBridge
import com.intellij.spring.messaging.dom.active.InboundTopicBridge
import com.intellij.spring.messaging.dom.active.IndividualDeadLetterStrategy
import com.intellij.spring.messaging.dom.active.InformixJDBCAdapter
import com.intellij.spring.messaging.dom.active.JDBCIOExceptionHandler
import com.intellij.spring.messaging.dom.active.JaasAuthenticationPlugin
import com.intellij.spring.messaging.dom.active.JaasCertificateAuthenticationPlugin
import com.intellij.spring.messaging.dom.active.JaasDualAuthenticationPlugin
import com.intellij.spring.messaging.dom.active.JdbcPersistenceAdapter
import com.intellij.spring.messaging.dom.active.JmsQueueConnector
import com.intellij.spring.messaging.dom.active.JmsTopicConnector
import com.intellij.spring.messaging.dom.active.JobSchedulerUsage
import com.intellij.spring.messaging.dom.active.JournalPersistenceAdapter
import com.intellij.spring.messaging.dom.active.JournalPersistenceAdapterFactory
import com.intellij.spring.messaging.dom.active.JournaledJDBC
import com.intellij.spring.messaging.dom.active.KahaDB
import com.intellij.spring.messaging.dom.active.LDAPAuthorizationMap
import com.intellij.spring.messaging.dom.active.LastImageSubscriptionRecoveryPolicy
import com.intellij.spring.messaging.dom.active.LdapNetworkConnector
import com.intellij.spring.messaging.dom.active.LeaseDatabaseLocker
import com.intellij.spring.messaging.dom.active.LeaseLockerIOExceptionHandler
import com.intellij.spring.messaging.dom.active.LevelDB
import com.intellij.spring.messaging.dom.active.LoggingBrokerPlugin
import com.intellij.spring.messaging.dom.active.MKahaDB
import com.intellij.spring.messaging.dom.active.ManagementContext
import com.intellij.spring.messaging.dom.active.MaxdbJdbcAdapter
import com.intellij.spring.messaging.dom.active.MemoryUsage
import com.intellij.spring.messaging.dom.active.MessageGroupHashBucketFactory
import com.intellij.spring.messaging.dom.active.MirroredQueue
import com.intellij.spring.messaging.dom.active.MulticastNetworkConnector
import com.intellij.spring.messaging.dom.active.MulticastTraceBrokerPlugin
import com.intellij.spring.messaging.dom.active.MysqlJdbcAdapter
import com.intellij.spring.messaging.dom.active.NetworkConnector
import com.intellij.spring.messaging.dom.active.NoSubscriptionRecoveryPolicy
import com.intellij.spring.messaging.dom.active.OldestMessageEvictionStrategy
import com.intellij.spring.messaging.dom.active.OldestMessageWithLowestPriorityEvictionStrategy
import com.intellij.spring.messaging.dom.active.OracleBlobJDBCAdapter
import com.intellij.spring.messaging.dom.active.OracleJDBCAdapter
import com.intellij.spring.messaging.dom.active.OutboundQueueBridge
import com.intellij.spring.messaging.dom.active.OutboundTopicBridge
import com.intellij.spring.messaging.dom.active.PListStoreImpl
import com.intellij.spring.messaging.dom.active.PartitionBrokerPlugin
import com.intellij.spring.messaging.dom.active.PolicyEntry
import com.intellij.spring.messaging.dom.active.PolicyMap
import com.intellij.spring.messaging.dom.active.PooledConnectionFactory
import com.intellij.spring.messaging.dom.active.PostgresqlJdbcAdapter
import com.intellij.spring.messaging.dom.active.PrefetchPolicy
import com.intellij.spring.messaging.dom.active.PrefetchRatePendingMessageLimitStrategy
import com.intellij.spring.messaging.dom.active.PriorityDispatchPolicy
import com.intellij.spring.messaging.dom.active.PriorityNetworkDispatchPolicy
import com.intellij.spring.messaging.dom.active.ProxyConnector
import com.intellij.spring.messaging.dom.active.PublishedAddressPolicy
import com.intellij.spring.messaging.dom.active.QueryBasedSubscriptionRecoveryPolicy
import com.intellij.spring.messaging.dom.active.QueueDispatchSelector
import com.intellij.spring.messaging.dom.active.ReconnectionPolicy
import com.intellij.spring.messaging.dom.active.RedeliveryPlugin
import com.intellij.spring.messaging.dom.active.RedeliveryPolicy
import com.intellij.spring.messaging.dom.active.RedeliveryPolicyMap
import com.intellij.spring.messaging.dom.active.ReplicatedLevelDB
import com.intellij.spring.messaging.dom.active.RetainedMessageSubscriptionRecoveryPolicy
import com.intellij.spring.messaging.dom.active.RoundRobinDispatchPolicy
import com.intellij.spring.messaging.dom.active.RuntimeConfigurationPlugin
import com.intellij.spring.messaging.dom.active.SharedDeadLetterStrategy
import com.intellij.spring.messaging.dom.active.SharedFileLocker
import com.intellij.spring.messaging.dom.active.SimpleAuthenticationPlugin
import com.intellij.spring.messaging.dom.active.SimpleAuthorizationMap
import com.intellij.spring.messaging.dom.active.SimpleDispatchPolicy
import com.intellij.spring.messaging.dom.active.SimpleDispatchSelector
import com.intellij.spring.messaging.dom.active.SimpleMessageGroupMapFactory
import com.intellij.spring.messaging.dom.active.SqlServerJDBCAdapter
import com.intellij.spring.messaging.dom.active.SslContext
import com.intellij.spring.messaging.dom.active.Statements
import com.intellij.spring.messaging.dom.active.StatisticsBrokerPlugin
import com.intellij.spring.messaging.dom.active.StoreCursor
import com.intellij.spring.messaging.dom.active.StoreDurableSubscriberCursor
import com.intellij.spring.messaging.dom.active.StoreUsage
import com.intellij.spring.messaging.dom.active.StrictOrderDispatchPolicy
import com.intellij.spring.messaging.dom.active.SybaseJdbcAdapter
import com.intellij.spring.messaging.dom.active.SystemUsage
import com.intellij.spring.messaging.dom.active.TaskRunnerFactory
import com.intellij.spring.messaging.dom.active.TempDestinationAuthorizationEntry
import com.intellij.spring.messaging.dom.active.TempQueue
import com.intellij.spring.messaging.dom.active.TempTopic
import com.intellij.spring.messaging.dom.active.TempUsage
import com.intellij.spring.messaging.dom.active.TimeStampingBrokerPlugin
import com.intellij.spring.messaging.dom.active.TimedSubscriptionRecoveryPolicy
import com.intellij.spring.messaging.dom.active.Topic
import com.intellij.spring.messaging.dom.active.TraceBrokerPathPlugin
import com.intellij.spring.messaging.dom.active.TransactDatabaseLocker
import com.intellij.spring.messaging.dom.active.TransactJdbcAdapter
import com.intellij.spring.messaging.dom.active.TransportConnector
import com.intellij.spring.messaging.dom.active.UdpTraceBrokerPlugin
import com.intellij.spring.messaging.dom.active.UniquePropertyMessageEvictionStrategy
import com.intellij.spring.messaging.dom.active.UsageCapacity
import com.intellij.spring.messaging.dom.active.VirtualDestinationInterceptor
import com.intellij.spring.messaging.dom.active.VirtualSelectorCacheBrokerPlugin
import com.intellij.spring.messaging.dom.active.VirtualTopic
import com.intellij.spring.messaging.dom.active.VmCursor
import com.intellij.spring.messaging.dom.active.VmDurableCursor
import com.intellij.spring.messaging.dom.active.VmQueueCursor
import com.intellij.spring.messaging.dom.active.XaConnectionFactory
import com.intellij.spring.messaging.dom.jms.AnnotationDriven
import com.intellij.spring.messaging.dom.jms.JcaListenerContainer
import com.intellij.spring.messaging.dom.jms.Listener
import com.intellij.spring.messaging.dom.jms.ListenerContainer
import com.intellij.spring.messaging.dom.rabbit.Admin
import com.intellij.spring.messaging.dom.rabbit.BindingArguments
import com.intellij.spring.messaging.dom.rabbit.ConnectionFactory
import com.intellij.spring.messaging.dom.rabbit.DirectExchange
import com.intellij.spring.messaging.dom.rabbit.ExchangeArguments
import com.intellij.spring.messaging.dom.rabbit.FanoutExchange
import com.intellij.spring.messaging.dom.rabbit.FederatedExchange
import com.intellij.spring.messaging.dom.rabbit.HeadersExchange
import com.intellij.spring.messaging.dom.rabbit.Queue
import com.intellij.spring.messaging.dom.rabbit.QueueArguments
import com.intellij.spring.messaging.dom.rabbit.Template
import com.intellij.spring.messaging.dom.rabbit.TopicExchange
import com.intellij.util.xml.DomElement
import com.intellij.util.xml.reflect.DomExtensionsRegistrar
import kotlin.reflect.KClass

/**
 * Lets registration chains pass Kotlin class literals such as Foo::class instead of Java Class
 * objects. It returns the receiver itself, not whatever the member add returns, and that is what
 * lets each .add(...) in registerExtensions be chained off the previous call. The tag name is
 * passed through unchanged. Because this is a public top-level extension, any code that imports
 * this package can use it, not just this file.
 */
fun CustomNamespaceRegistrar.add(tagName: String, clazz: KClass<out DomElement>): CustomNamespaceRegistrar {
    // Converting the KClass with .java is what keeps this call from recursing. With a Class
    // argument only the registrar's own member add applies, so Kotlin resolves to it and not back
    // to this extension. If this extension ever took a Class parameter with the same signature as
    // the member, the member would always win and the extension would never be called.
    add(tagName, clazz.java)
    return this
}

/**
 * Supplies the messaging namespaces through the two SpringCustomNamespaces overrides below. It
 * holds no state of its own. Both methods build their results fresh from the constant key strings,
 * URIs, tag names and interfaces written in them.
 */
internal class SpringMessagingCustomNamespaces : SpringCustomNamespaces() {

  /**
   * Builds a new NamespacePolicies on every call and maps each key to a schema URI through chained
   * add calls. The first two URIs are Spring's rabbit and jms schemas. The third is the ActiveMQ
   * core schema, even though its key starts with Spring Active. A key added here gets tags from
   * this class only if registerExtensions also creates a registrar with exactly the same key
   * string.
   */
  override fun getNamespacePolicies() = NamespacePolicies()
    .add("Spring Rabbit namespace key", "http://www.springframework.org/schema/rabbit")
    .add("Spring Jms namespace key", "http://www.springframework.org/schema/jms")
    .add("Spring Active namespace key", "http://activemq.apache.org/schema/core")

  /**
   * Runs three independent chains, one per namespace key. Each chain starts from
   * CustomNamespaceRegistrar.create with the shared DomExtensionsRegistrar and adds
   * tag-to-interface bindings through the KClass extension. Each registrar is scoped to one key,
   * so a tag name can appear in two namespaces with different models. For example,
   * listener-container is bound in both the JMS and Rabbit chains, and queue in both the Rabbit
   * and ActiveMQ chains. XML element names are case-sensitive, so each tag string must keep its
   * exact case and hyphens.
   */
  override fun registerExtensions(registrar: DomExtensionsRegistrar) {
    // The JMS namespace has four tags, all bound to interfaces from the dom.jms package. The
    // unqualified ListenerContainer here is the JMS model because the jms package is where the
    // import takes it from. These tags keep the hyphenated schema spelling, such as
    // jca-listener-container.
    CustomNamespaceRegistrar
      .create(registrar, "Spring Jms namespace key")
      .add("annotation-driven", AnnotationDriven::class)
      .add("listener", Listener::class)
      .add("listener-container", ListenerContainer::class)
      .add("jca-listener-container", JcaListenerContainer::class)

    // The Rabbit tags are listed in code-point order. listener-container needs the fully qualified
    // rabbit ListenerContainer, because the short name is already imported from the jms package.
    // Without the qualifier, this chain would bind the Rabbit tag to the JMS model. Queue and
    // ConnectionFactory are imported from the rabbit package, so their short names here do refer
    // to the Rabbit models.
    CustomNamespaceRegistrar
      .create(registrar, "Spring Rabbit namespace key")
      .add("admin", Admin::class)
      .add("binding-arguments", BindingArguments::class)
      .add("connection-factory", ConnectionFactory::class)
      .add("direct-exchange", DirectExchange::class)
      .add("exchange-arguments", ExchangeArguments::class)
      .add("fanout-exchange", FanoutExchange::class)
      .add("federated-exchange", FederatedExchange::class)
      .add("headers-exchange", HeadersExchange::class)
      .add("listener-container", com.intellij.spring.messaging.dom.rabbit.ListenerContainer::class)
      .add("queue", Queue::class)
      .add("queue-arguments", QueueArguments::class)
      .add("template", Template::class)
      .add("topic-exchange", TopicExchange::class)

    // The ActiveMQ tags are listed in code-point order, where uppercase sorts before lowercase. So
    // jDBCIOExceptionHandler precedes jaasAuthenticationPlugin, and shared-file-locker precedes
    // sharedDeadLetterStrategy because '-' sorts before 'D'. Most tags are the interface name with
    // only its first letter lowered: LDAPAuthorizationMap gives lDAPAuthorizationMap. The database
    // lockers, shared-file-locker and several JDBC adapters use hyphenated names such as
    // mysql-jdbc-adapter instead. connectionFactory and queue are qualified with the active
    // package because the short names ConnectionFactory and Queue are imported from the rabbit
    // package.
    CustomNamespaceRegistrar
      .create(registrar, "Spring Active namespace key")
      .add("abortSlowAckConsumerStrategy", AbortSlowAckConsumerStrategy::class)
      .add("abortSlowConsumerStrategy", AbortSlowConsumerStrategy::class)
      .add("authenticationUser", AuthenticationUser::class)
      .add("authorizationEntry", AuthorizationEntry::class)
      .add("authorizationMap", AuthorizationMap::class)
      .add("authorizationPlugin", AuthorizationPlugin::class)
      .add("axionJDBCAdapter", AxionJDBCAdapter::class)
      .add("blobJDBCAdapter", BlobJDBCAdapter::class)
      .add("broker", Broker::class)
      .add("brokerService", BrokerService::class)
      .add("bytesJDBCAdapter", BytesJDBCAdapter::class)
      .add("cachedLDAPAuthorizationMap", CachedLDAPAuthorizationMap::class)
      .add("cachedMessageGroupMapFactory", CachedMessageGroupMapFactory::class)
      .add("camelEndpointLoader", CamelEndpointLoader::class)
      .add("camelRoutesBrokerPlugin", CamelRoutesBrokerPlugin::class)
      .add("compositeDemandForwardingBridge", CompositeDemandForwardingBridge::class)
      .add("compositeQueue", CompositeQueue::class)
      .add("compositeTopic", CompositeTopic::class)
      .add("conditionalNetworkBridgeFilterFactory", ConditionalNetworkBridgeFilterFactory::class)
      .add("connectionDotFilePlugin", ConnectionDotFilePlugin::class)
      .add("connectionFactory", com.intellij.spring.messaging.dom.active.ConnectionFactory::class)
      .add("constantPendingMessageLimitStrategy", ConstantPendingMessageLimitStrategy::class)
      .add("database-locker", DatabaseLocker::class)
      .add("db2JDBCAdapter", Db2JDBCAdapter::class)
      .add("defaultIOExceptionHandler", DefaultIOExceptionHandler::class)
      .add("defaultJDBCAdapter", DefaultJDBCAdapter::class)
      .add("defaultNetworkBridgeFilterFactory", DefaultNetworkBridgeFilterFactory::class)
      .add("defaultUsageCapacity", DefaultUsageCapacity::class)
      .add("demandForwardingBridge", DemandForwardingBridge::class)
      .add("destinationDotFilePlugin", DestinationDotFilePlugin::class)
      .add("destinationEntry", DestinationEntry::class)
      .add("destinationPathSeparatorPlugin", DestinationPathSeparatorPlugin::class)
      .add("destinationsPlugin", DestinationsPlugin::class)
      .add("discarding", Discarding::class)
      .add("discardingDLQBrokerPlugin", DiscardingDLQBrokerPlugin::class)
      .add("fileCursor", FileCursor::class)
      .add("fileDurableSubscriberCursor", FileDurableSubscriberCursor::class)
      .add("fileQueueCursor", FileQueueCursor::class)
      .add("filteredDestination", FilteredDestination::class)
      .add("filteredKahaDB", FilteredKahaDB::class)
      .add("fixedCountSubscriptionRecoveryPolicy", FixedCountSubscriptionRecoveryPolicy::class)
      .add("fixedSizedSubscriptionRecoveryPolicy", FixedSizedSubscriptionRecoveryPolicy::class)
      .add("forcePersistencyModeBroker", ForcePersistencyModeBroker::class)
      .add("forcePersistencyModeBrokerPlugin", ForcePersistencyModeBrokerPlugin::class)
      .add("forwardingBridge", ForwardingBridge::class)
      .add("hsqldb-jdbc-adapter", HsqldbJdbcAdapter::class)
      .add("imageBasedJDBCAdaptor", ImageBasedJDBCAdaptor::class)
      .add("inboundQueueBridge", InboundQueueBridge::class)
      .add("inboundTopicBridge", InboundTopicBridge::class)
      .add("individualDeadLetterStrategy", IndividualDeadLetterStrategy::class)
      .add("informixJDBCAdapter", InformixJDBCAdapter::class)
      .add("jDBCIOExceptionHandler", JDBCIOExceptionHandler::class)
      .add("jaasAuthenticationPlugin", JaasAuthenticationPlugin::class)
      .add("jaasCertificateAuthenticationPlugin", JaasCertificateAuthenticationPlugin::class)
      .add("jaasDualAuthenticationPlugin", JaasDualAuthenticationPlugin::class)
      .add("jdbcPersistenceAdapter", JdbcPersistenceAdapter::class)
      .add("jmsQueueConnector", JmsQueueConnector::class)
      .add("jmsTopicConnector", JmsTopicConnector::class)
      .add("jobSchedulerUsage", JobSchedulerUsage::class)
      .add("journalPersistenceAdapter", JournalPersistenceAdapter::class)
      .add("journalPersistenceAdapterFactory", JournalPersistenceAdapterFactory::class)
      .add("journaledJDBC", JournaledJDBC::class)
      .add("kahaDB", KahaDB::class)
      .add("lDAPAuthorizationMap", LDAPAuthorizationMap::class)
      .add("lastImageSubscriptionRecoveryPolicy", LastImageSubscriptionRecoveryPolicy::class)
      .add("ldapNetworkConnector", LdapNetworkConnector::class)
      .add("lease-database-locker", LeaseDatabaseLocker::class)
      .add("leaseLockerIOExceptionHandler", LeaseLockerIOExceptionHandler::class)
      .add("levelDB", LevelDB::class)
      .add("loggingBrokerPlugin", LoggingBrokerPlugin::class)
      .add("mKahaDB", MKahaDB::class)
      .add("managementContext", ManagementContext::class)
      .add("maxdb-jdbc-adapter", MaxdbJdbcAdapter::class)
      .add("memoryUsage", MemoryUsage::class)
      .add("messageGroupHashBucketFactory", MessageGroupHashBucketFactory::class)
      .add("mirroredQueue", MirroredQueue::class)
      .add("multicastNetworkConnector", MulticastNetworkConnector::class)
      .add("multicastTraceBrokerPlugin", MulticastTraceBrokerPlugin::class)
      .add("mysql-jdbc-adapter", MysqlJdbcAdapter::class)
      .add("networkConnector", NetworkConnector::class)
      .add("noSubscriptionRecoveryPolicy", NoSubscriptionRecoveryPolicy::class)
      .add("oldestMessageEvictionStrategy", OldestMessageEvictionStrategy::class)
      .add("oldestMessageWithLowestPriorityEvictionStrategy", OldestMessageWithLowestPriorityEvictionStrategy::class)
      .add("oracleBlobJDBCAdapter", OracleBlobJDBCAdapter::class)
      .add("oracleJDBCAdapter", OracleJDBCAdapter::class)
      .add("outboundQueueBridge", OutboundQueueBridge::class)
      .add("outboundTopicBridge", OutboundTopicBridge::class)
      .add("pListStoreImpl", PListStoreImpl::class)
      .add("partitionBrokerPlugin", PartitionBrokerPlugin::class)
      .add("policyEntry", PolicyEntry::class)
      .add("policyMap", PolicyMap::class)
      .add("pooledConnectionFactory", PooledConnectionFactory::class)
      .add("postgresql-jdbc-adapter", PostgresqlJdbcAdapter::class)
      .add("prefetchPolicy", PrefetchPolicy::class)
      .add("prefetchRatePendingMessageLimitStrategy", PrefetchRatePendingMessageLimitStrategy::class)
      .add("priorityDispatchPolicy", PriorityDispatchPolicy::class)
      .add("priorityNetworkDispatchPolicy", PriorityNetworkDispatchPolicy::class)
      .add("proxyConnector", ProxyConnector::class)
      .add("publishedAddressPolicy", PublishedAddressPolicy::class)
      .add("queryBasedSubscriptionRecoveryPolicy", QueryBasedSubscriptionRecoveryPolicy::class)
      .add("queue", com.intellij.spring.messaging.dom.active.Queue::class)
      .add("queueDispatchSelector", QueueDispatchSelector::class)
      .add("reconnectionPolicy", ReconnectionPolicy::class)
      .add("redeliveryPlugin", RedeliveryPlugin::class)
      .add("redeliveryPolicy", RedeliveryPolicy::class)
      .add("redeliveryPolicyMap", RedeliveryPolicyMap::class)
      .add("replicatedLevelDB", ReplicatedLevelDB::class)
      .add("retainedMessageSubscriptionRecoveryPolicy", RetainedMessageSubscriptionRecoveryPolicy::class)
      .add("roundRobinDispatchPolicy", RoundRobinDispatchPolicy::class)
      .add("runtimeConfigurationPlugin", RuntimeConfigurationPlugin::class)
      .add("shared-file-locker", SharedFileLocker::class)
      .add("sharedDeadLetterStrategy", SharedDeadLetterStrategy::class)
      .add("simpleAuthenticationPlugin", SimpleAuthenticationPlugin::class)
      .add("simpleAuthorizationMap", SimpleAuthorizationMap::class)
      .add("simpleDispatchPolicy", SimpleDispatchPolicy::class)
      .add("simpleDispatchSelector", SimpleDispatchSelector::class)
      .add("simpleMessageGroupMapFactory", SimpleMessageGroupMapFactory::class)
      .add("sqlServerJDBCAdapter", SqlServerJDBCAdapter::class)
      .add("sslContext", SslContext::class)
      .add("statements", Statements::class)
      .add("statisticsBrokerPlugin", StatisticsBrokerPlugin::class)
      .add("storeCursor", StoreCursor::class)
      .add("storeDurableSubscriberCursor", StoreDurableSubscriberCursor::class)
      .add("storeUsage", StoreUsage::class)
      .add("strictOrderDispatchPolicy", StrictOrderDispatchPolicy::class)
      .add("sybase-jdbc-adapter", SybaseJdbcAdapter::class)
      .add("systemUsage", SystemUsage::class)
      .add("taskRunnerFactory", TaskRunnerFactory::class)
      .add("tempDestinationAuthorizationEntry", TempDestinationAuthorizationEntry::class)
      .add("tempQueue", TempQueue::class)
      .add("tempTopic", TempTopic::class)
      .add("tempUsage", TempUsage::class)
      .add("timeStampingBrokerPlugin", TimeStampingBrokerPlugin::class)
      .add("timedSubscriptionRecoveryPolicy", TimedSubscriptionRecoveryPolicy::class)
      .add("topic", Topic::class)
      .add("traceBrokerPathPlugin", TraceBrokerPathPlugin::class)
      .add("transact-database-locker", TransactDatabaseLocker::class)
      .add("transact-jdbc-adapter", TransactJdbcAdapter::class)
      .add("transportConnector", TransportConnector::class)
      .add("udpTraceBrokerPlugin", UdpTraceBrokerPlugin::class)
      .add("uniquePropertyMessageEvictionStrategy", UniquePropertyMessageEvictionStrategy::class)
      .add("usageCapacity", UsageCapacity::class)
      .add("virtualDestinationInterceptor", VirtualDestinationInterceptor::class)
      .add("virtualSelectorCacheBrokerPlugin", VirtualSelectorCacheBrokerPlugin::class)
      .add("virtualTopic", VirtualTopic::class)
      .add("vmCursor", VmCursor::class)
      .add("vmDurableCursor", VmDurableCursor::class)
      .add("vmQueueCursor", VmQueueCursor::class)
      .add("xaConnectionFactory", XaConnectionFactory::class)
  }
}
