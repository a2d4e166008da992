-- Prosody for the chat with doctors (app.xmpp.XmppClient; the old XApplication logs in the legacy non-SASL way): chat.example on
-- 127.0.0.1:5222, plain auth without TLS.
-- Data and log under $PROSODY_DATA (stubs/xmpp/start sets it).
local data = ENV_PROSODY_DATA or "/tmp/healthyhelper-prosody"
data_path = data
pidfile = data .. "/prosody.pid"
log = { warn = data .. "/prosody.log" }
certificates = data
run_as_root = true
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
modules_enabled = { "roster", "saslauth", "legacyauth", "disco", "ping", "posix" }
modules_disabled = { "s2s" }
authentication = "internal_plain"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true

VirtualHost "chat.example"
