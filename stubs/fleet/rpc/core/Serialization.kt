// Stand-in for fleet.rpc.core: the serialization that plugins are handed; nothing here reads it.
package fleet.rpc.core

class Serialization
